/*
 * Last reducer of a delete; a null error replaces any earlier error event, so a success clears it.
 */
package com.pelraren.todos

import com.pelraren.view.SingleLiveEvent

internal class DeleteTappedResultUpdate(private val error: SingleLiveEvent<String>?) :
    (TodosState) -> TodosState {

    /**
     * Ends the delete: hides the banner and sets the error, possibly null.
     */
    override fun invoke(it: TodosState) = it.copy(showSyncBanner = false, error = error)
}
