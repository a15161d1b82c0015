package com.pelraren.todos

import com.pelraren.api.model.Todo
import kotlin.Unit

internal class TodosViewAdapterClosure6(private val receiver: Any?) : Function1<Todo, Unit> {
    override fun invoke(p0: Todo) {
        (this.receiver as TodosView).showNotesView(p0)
    }
}
