package com.pelraren.todos

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TodosViewClosure16(receiver: Any?) : FunctionReferenceImpl(1,
    receiver, TodosView::class.java, "renderState", "renderState(Lcom/pelraren/todos/TodosState;)V",
    0), Function1<TodosState, Unit> {
    override fun invoke(p0: TodosState) {
        (this.receiver as TodosView).renderState(p0)
    }
}
