package com.pelraren.todos

import org.joda.time.LocalDate

internal class DateTappedUpdate(private val date: LocalDate) : (TodosState) -> TodosState {

    override fun invoke(it: TodosState): TodosState {
        // The calendar selection is pinned to the first day of the tapped date's month.
        return it.copy(
            selectedList = SelectedList.CalendarSelected(false, date.withDayOfMonth(1)),
            selectedDate = date,
            todos = listOf()
        )
    }
}
