/*
 * Last reducer of a done toggle; a null error overwrites any earlier error event, so a successful
 * toggle clears an old one.
 */
package com.pelraren.todos

import com.pelraren.view.SingleLiveEvent

internal class TodoDoneToggledResultUpdate(
    private val error: SingleLiveEvent<String>?
) : (TodosState) -> TodosState {
    /**
     * Hides the sync banner and attaches the error event once the toggle completes.
     */
    override fun invoke(state: TodosState): TodosState {
        return state.copy(
            showSyncBanner = false,
            error = error
        )
    }
}
