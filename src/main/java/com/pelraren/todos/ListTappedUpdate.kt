/*
 * Switches the selection to the tapped someday list, starting collapsed.
 */
package com.pelraren.todos

import com.pelraren.api.model.SomedayList

internal class ListTappedUpdate(private val somedayList: SomedayList) : (TodosState) -> TodosState {
    override fun invoke(state: TodosState): TodosState {
        return state.copy(
            selectedList = SelectedList.SomedaySelected(false),
            selectedListId = somedayList.id,
            todos = emptyList()
        )
    }
}
