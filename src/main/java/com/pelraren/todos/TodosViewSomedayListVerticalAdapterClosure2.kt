package com.pelraren.todos

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TodosViewSomedayListVerticalAdapterClosure2(receiver: Any?) : FunctionReferenceImpl(0,
    receiver, TodosView::class.java, "onAddListSelected", "onAddListSelected()V", 0),
    Function0<Unit> {
    override fun invoke() {
        (this.receiver as TodosView).onAddListSelected()
    }
}
