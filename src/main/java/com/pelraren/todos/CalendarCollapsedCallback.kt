/*
 * Function object that forwards a no-argument call to the view model's onCalendarCollapsed.
 */
package com.pelraren.todos

import kotlin.Unit

internal class CalendarCollapsedCallback(private val receiver: TodosViewModel) : Function0<Unit> {
    override fun invoke() {
        this.receiver.onCalendarCollapsed()
    }
}
