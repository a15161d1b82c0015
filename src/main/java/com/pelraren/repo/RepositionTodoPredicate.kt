package com.pelraren.repo

import com.pelraren.api.model.Todo

internal class RepositionTodoPredicate(private val todo: Todo) : (Todo) -> Boolean {

    /**
     * Check if the given todo has the same id as the encapsulated todo.
     */
    override fun invoke(it: Todo): Boolean {
        return it.id == todo.id
    }
}
