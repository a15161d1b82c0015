package com.pelraren.todos

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TodosViewRecyclerViewTouchListenerClosure(receiver: Any?) : FunctionReferenceImpl(0,
    receiver, TodosView::class.java, "openComposeView", "openComposeView()V", 0), Function0<Unit> {
    override fun invoke() {
        (this.receiver as TodosView).openComposeView()
    }
}
