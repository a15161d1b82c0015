package com.pelraren.todos

import com.pelraren.api.model.Todo
import kotlin.Unit

internal class TodosViewAdapterClosure4(private val receiver: Any?) : Function1<Todo, Unit> {
    override fun invoke(p0: Todo) {
        (this.receiver as TodosView).onDeleteRecurringTodo(p0)
    }
}
