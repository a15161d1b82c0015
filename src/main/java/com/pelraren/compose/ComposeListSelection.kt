package com.pelraren.compose

import com.pelraren.api.model.Todo
import org.joda.time.LocalDate

sealed class ComposeListSelection {
    data class CalendarSelected(val date: LocalDate, val isTop: Boolean) : ComposeListSelection()
    data class SomedayListSelected(val listId: Long, val isTop: Boolean) : ComposeListSelection()
    data class EditTodoSelected(val todo: Todo) : ComposeListSelection()
}
