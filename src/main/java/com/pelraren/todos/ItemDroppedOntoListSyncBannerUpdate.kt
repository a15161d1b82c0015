/*
 * Pure reducer that sets only showSyncBanner; the matching result update sets it back to false.
 */
package com.pelraren.todos

/**
 * Shows the sync banner while a drop onto a list is still in progress.
 */
internal object ItemDroppedOntoListSyncBannerUpdate : (TodosState) -> TodosState {
    override fun invoke(state: TodosState): TodosState {
        return state.copy(
            showSyncBanner = true
        )
    }
}
