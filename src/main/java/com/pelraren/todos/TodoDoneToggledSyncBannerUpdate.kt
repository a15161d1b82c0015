/*
 * Turns on the sync banner flag, keeping the rest of the state.
 */
package com.pelraren.todos

internal object TodoDoneToggledSyncBannerUpdate : (TodosState) -> TodosState {
    override fun invoke(state: TodosState): TodosState {
        return state.copy(
            showSyncBanner = true
        )
    }
}
