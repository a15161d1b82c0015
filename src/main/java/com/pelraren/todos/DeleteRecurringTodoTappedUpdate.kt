package com.pelraren.todos

import com.pelraren.api.model.Todo

internal class DeleteRecurringTodoTappedUpdate(private val todo: Todo) : (TodosState) -> TodosState {

    override fun invoke(state: TodosState) =
        state.copy(todos = state.todos.filter { it.id != todo.id })
}
