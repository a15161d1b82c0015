package com.pelraren.repo

import com.pelraren.api.model.Todo

internal class RealPelraRenRepositoryMoveTodoClosure3x1(private val oldTodo: Todo) : (Todo) -> Boolean {

    override fun invoke(it: Todo): Boolean {
        return it.id == oldTodo.id
    }
}
