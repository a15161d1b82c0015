/*
 * Counterpart of the someday collapse: sets showFullList to true only for a SomedaySelected list,
 * otherwise returns the input state.
 */
package com.pelraren.todos

internal object SomedayExpandedUpdate : (TodosState) -> TodosState {
    override fun invoke(state: TodosState): TodosState {
        return when (val selectedList = state.selectedList) {
            is SelectedList.SomedaySelected -> {
                state.copy(
                    selectedList = selectedList.copy(showFullList = true)
                )
            }
            else -> state
        }
    }
}
