/*
 * Last reducer of a swipe to tomorrow; a null error replaces any earlier error event, so a success
 * clears it.
 */
package com.pelraren.todos

import com.pelraren.view.SingleLiveEvent

internal class SwipedToTomorrowResultUpdate(
    private val error: SingleLiveEvent<String>?
) : (TodosState) -> TodosState {
    /**
     * Hides the sync banner and attaches the error event once the swipe completes.
     */
    override fun invoke(state: TodosState): TodosState {
        return state.copy(
            showSyncBanner = false,
            error = error
        )
    }
}
