/*
 * Sets calendarExpanded to true only while a CalendarSelected list is active; otherwise returns
 * the state unchanged.
 */
package com.pelraren.todos

internal object CalendarExpandedUpdate : (TodosState) -> TodosState {
    override fun invoke(state: TodosState): TodosState {
        // Binding in the when smart-casts selectedList so its copy is reachable.
        return when (val selectedList = state.selectedList) {
            is SelectedList.CalendarSelected -> {
                state.copy(
                    selectedList = selectedList.copy(
                        calendarExpanded = true
                    )
                )
            }
            else -> state
        }
    }
}
