/*
 * Reducer ending a move: hides the sync banner and sets the error, which null clears.
 */
package com.pelraren.todos

import com.pelraren.view.SingleLiveEvent

internal class ShowMoveError(private val error: SingleLiveEvent<String>?) :
    (TodosState) -> TodosState {

    override fun invoke(it: TodosState) = it.copy(showSyncBanner = false, error = error)
}
