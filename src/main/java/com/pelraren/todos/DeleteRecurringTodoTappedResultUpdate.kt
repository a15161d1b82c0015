package com.pelraren.todos

import com.pelraren.view.SingleLiveEvent

internal class DeleteRecurringTodoTappedResultUpdate(private val error: SingleLiveEvent<String>?) :
    (TodosState) -> TodosState {

    /**
     * Clears the sync banner once the recurring delete finishes; a null error means none.
     */
    override fun invoke(it: TodosState) = it.copy(showSyncBanner = false, error = error)
}
