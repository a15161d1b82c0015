/*
 * Reducer that copies the state with only showSyncBanner turned on; the result update turns it off
 * again.
 */
package com.pelraren.todos

/**
 * Shows the sync banner while a swipe to tomorrow is still in progress.
 */
internal object SwipedToTomorrowSyncBannerUpdate : (TodosState) -> TodosState {
    override fun invoke(state: TodosState): TodosState {
        return state.copy(
            showSyncBanner = true
        )
    }
}
