package com.pelraren.todos

import com.pelraren.api.model.Todo

internal class TodoDoneToggledUpdate(private val todo: Todo) : (TodosState) -> TodosState {
    override fun invoke(state: TodosState): TodosState {
        return state.copy(
            todos = state.todos.map { todo ->
                when (todo.id) {
                    this.todo.id -> todo.copy(
                        done = !todo.done
                    )
                    else -> todo
                }
            }
        )
    }
}
