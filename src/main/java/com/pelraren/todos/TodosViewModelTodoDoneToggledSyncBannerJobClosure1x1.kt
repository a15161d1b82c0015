package com.pelraren.todos

/**
 * Shows the sync banner while a done toggle is still in progress.
 */
internal object TodosViewModelTodoDoneToggledSyncBannerJobClosure1x1 : (TodosState) -> TodosState {
    override fun invoke(state: TodosState): TodosState {
        return state.copy(
            showSyncBanner = true
        )
    }
}
