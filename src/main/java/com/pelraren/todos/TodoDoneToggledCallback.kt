package com.pelraren.todos

import android.view.View
import com.pelraren.api.model.Todo
import kotlin.Unit

internal class TodoDoneToggledCallback(private val receiver: TodosView) : Function3<Todo, View, Boolean, Unit> {
    override fun invoke(p0: Todo, p1: View, p2: Boolean) {
        this.receiver.onTodoDoneToggled(p0, p1, p2)
    }
}
