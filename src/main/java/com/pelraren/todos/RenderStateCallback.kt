package com.pelraren.todos

import kotlin.Unit

internal class RenderStateCallback(private val receiver: TodosView) : Function1<TodosState, Unit> {
    override fun invoke(p0: TodosState) {
        this.receiver.renderState(p0)
    }
}
