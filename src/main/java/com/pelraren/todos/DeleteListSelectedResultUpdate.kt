/*
 * Reducer applied once a list delete finishes: it repairs the selection when the deleted list was
 * selected and ends the sync banner.
 */
package com.pelraren.todos

import com.pelraren.api.model.SomedayList
import com.pelraren.view.SingleLiveEvent

internal class DeleteListSelectedResultUpdate(
    private val somedayList: SomedayList,
    private val error: SingleLiveEvent<String>?
) : (TodosState) -> TodosState {

    override fun invoke(it: TodosState): TodosState {
        // Deleting the selected list falls back to the first remaining list, or -1 when none
        // remain.
        val listId = if (it.selectedListId == somedayList.id) {
            // e.g. with list 5 selected and deleted, and allLists() starting with list 8, the
            // selection becomes 8.
            it.allLists().firstOrNull()?.id ?: -1L
        } else it.selectedListId
        // Hides the sync banner and sets the error event, which may be null.
        return it.copy(
            selectedListId = listId,
            showSyncBanner = false,
            error = error
        )
    }
}
