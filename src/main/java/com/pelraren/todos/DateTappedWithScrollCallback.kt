/*
 * Forwards a tapped date unchanged to the view's onDateTappedWithScroll handler.
 */
package com.pelraren.todos

import kotlin.Unit
import org.joda.time.LocalDate

internal class DateTappedWithScrollCallback(private val receiver: TodosView) : Function1<LocalDate, Unit> {
    override fun invoke(p0: LocalDate) {
        this.receiver.onDateTappedWithScroll(p0)
    }
}
