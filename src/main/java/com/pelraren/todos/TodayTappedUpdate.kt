package com.pelraren.todos

import org.joda.time.LocalDate

internal object TodayTappedUpdate : (TodosState) -> TodosState {
    override fun invoke(state: TodosState): TodosState {
        // No else is needed: these two branches cover every SelectedList.
        return when (val selectedList = state.selectedList) {
            is SelectedList.CalendarSelected -> {
                // A compareTo of zero means selectedDate is already today.
                if (state.selectedDate.compareTo(LocalDate.now()) == 0) {
                    state.copy(
                        selectedList = selectedList.copy(
                            calendarExpanded = !selectedList.calendarExpanded
                        )
                    )
                } else {
                    state.copy(
                        selectedList = selectedList.copy(calendarExpanded = false),
                        selectedDate = LocalDate.now(),
                        todos = emptyList()
                    )
                }
            }
            is SelectedList.SomedaySelected -> {
                // From a someday list, opens a collapsed calendar; its second argument is this
                // month's first day, e.g. the 17th becomes the 1st.
                state.copy(
                    selectedList = SelectedList.CalendarSelected(
                        false,
                        LocalDate.now().withDayOfMonth(1)
                    ),
                    selectedDate = LocalDate.now(),
                    todos = emptyList()
                )
            }
        }
    }
}
