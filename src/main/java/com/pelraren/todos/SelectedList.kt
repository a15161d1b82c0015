/*
 * Represents the current selection: the someday list with a full-list flag, or the calendar with
 * its expansion state and shown month.
 */
package com.pelraren.todos

import org.joda.time.LocalDate

sealed class SelectedList {
    data class SomedaySelected(val showFullList: Boolean) : SelectedList()
    data class CalendarSelected(val calendarExpanded: Boolean, val monthShown: LocalDate) :
        SelectedList()
}
