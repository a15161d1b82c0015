package com.pelraren.todos

import com.pelraren.api.model.Todo
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TodosViewAdapterClosure4(receiver: Any?) : FunctionReferenceImpl(1,
    receiver, TodosView::class.java, "onDeleteRecurringTodo", "onDeleteRecurringTodo(Lcom/pelraren/api/model/Todo;)V",
    0), Function1<Todo, Unit> {
    override fun invoke(p0: Todo) {
        (this.receiver as TodosView).onDeleteRecurringTodo(p0)
    }
}
