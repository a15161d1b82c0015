package com.pelraren.todos

import kotlin.Unit
import org.joda.time.LocalDate

internal class DateTappedWithScrollCallback(private val receiver: Any?) : Function1<LocalDate, Unit> {
    override fun invoke(p0: LocalDate) {
        (this.receiver as TodosView).onDateTappedWithScroll(p0)
    }
}
