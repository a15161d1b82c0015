/*
 * Reducer for new list sets: it stores all of them but checks the current selection only against
 * firstSet, so a selected list that sits in a later set is replaced.
 */
package com.pelraren.todos

import com.pelraren.api.model.ListSet

internal class ListSetsChangedUpdate(
    private val firstSet: ListSet?,
    private val listSets: List<ListSet>
) : (TodosState) -> TodosState {
    override fun invoke(state: TodosState): TodosState {
        // False when firstSet is null, so a missing set always falls through to the reset below.
        val selectedExists = firstSet?.lists?.any { it.id == state.selectedListId } == true
        // e.g. selection 7 with firstSet lists [2, 5] becomes 2; with [7, 9] it stays 7.
        return state.copy(
            selectedListId = when {
                // Keeps the selection if it is still in the first set; otherwise it takes that
                // set's first list, or -1 when there is none.
                selectedExists -> state.selectedListId
                else -> firstSet?.lists?.firstOrNull()?.id ?: -1
            },
            listSets = listSets
        )
    }
}
