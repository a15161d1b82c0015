/*
 * Sets showFullList to false when a someday list is selected; calendar selections return the same
 * state instance, so nothing changes.
 */
package com.pelraren.todos

internal object SomedayCollapsedUpdate : (TodosState) -> TodosState {
    override fun invoke(state: TodosState): TodosState {
        return when (val selectedList = state.selectedList) {
            is SelectedList.SomedaySelected -> {
                state.copy(
                    selectedList = selectedList.copy(showFullList = false)
                )
            }
            else -> state
        }
    }
}
