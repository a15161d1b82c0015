/*
 * Matches to-dos whose id equals the given to-do's id.
 */
package com.pelraren.repo

import com.pelraren.api.model.Todo

internal class MoveTodoPredicate(private val oldTodo: Todo) : (Todo) -> Boolean {

    override fun invoke(it: Todo): Boolean {
        return it.id == oldTodo.id
    }
}
