/*
 * Sets calendarExpanded to false when a CalendarSelected list is active; any other selection
 * returns the same state instance.
 */
package com.pelraren.todos

internal object CalendarCollapsedUpdate : (TodosState) -> TodosState {
    override fun invoke(state: TodosState): TodosState {
        return when (val selectedList = state.selectedList) {
            is SelectedList.CalendarSelected -> {
                // The nested copy keeps every other field of the state and selection.
                state.copy(
                    selectedList = selectedList.copy(
                        calendarExpanded = false
                    )
                )
            }
            else -> state
        }
    }
}
