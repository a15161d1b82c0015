/*
 * Applied after the drop finishes; a null error overwrites any earlier error event, so a success
 * clears it.
 */
package com.pelraren.todos

import com.pelraren.view.SingleLiveEvent

/**
 * Ends a drop onto a list: hides the banner and sets the error, possibly null.
 */
internal class ItemDroppedOntoListResultUpdate(private val error: SingleLiveEvent<String>?) :
    (TodosState) -> TodosState {

    override fun invoke(it: TodosState) = it.copy(showSyncBanner = false, error = error)
}
