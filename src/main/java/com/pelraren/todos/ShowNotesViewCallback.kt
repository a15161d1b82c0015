/*
 * Forwards each to-do it is invoked with to the held view's showNotesView.
 */
package com.pelraren.todos

import com.pelraren.api.model.Todo
import kotlin.Unit

internal class ShowNotesViewCallback(private val receiver: TodosView) : Function1<Todo, Unit> {
    override fun invoke(p0: Todo) {
        this.receiver.showNotesView(p0)
    }
}
