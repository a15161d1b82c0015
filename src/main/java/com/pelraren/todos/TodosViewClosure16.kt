package com.pelraren.todos

import kotlin.Unit

internal class TodosViewClosure16(private val receiver: Any?) : Function1<TodosState, Unit> {
    override fun invoke(p0: TodosState) {
        (this.receiver as TodosView).renderState(p0)
    }
}
