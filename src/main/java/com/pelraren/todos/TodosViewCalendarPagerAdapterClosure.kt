package com.pelraren.todos

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import org.joda.time.LocalDate

internal class TodosViewCalendarPagerAdapterClosure(receiver: Any?) : FunctionReferenceImpl(1,
    receiver, TodosView::class.java, "onDateTappedWithScroll",
    "onDateTappedWithScroll(Lorg/joda/time/LocalDate;)V", 0), Function1<LocalDate, Unit> {
    override fun invoke(p0: LocalDate) {
        (this.receiver as TodosView).onDateTappedWithScroll(p0)
    }
}
