/*
 * Asks the server to move a to-do into another date or list when invoked, always requesting
 * position 0 there.
 */
package com.pelraren.repo

import com.pelraren.api.model.RepositionTodoRequest
import com.pelraren.api.model.RepositionTodoResponse
import com.pelraren.api.model.Todo
import retrofit2.Response

internal class MoveTodoCall(
    private val repository: RealPelraRenRepository,
    private val newTodo: Todo
) : suspend () -> Response<RepositionTodoResponse> {

    override suspend fun invoke(): Response<RepositionTodoResponse> {
        // newTodo supplies the destination. Both its currentDate and its listId are sent, and one
        // of them may be null.
        return repository.api.repositionTodo(
            newTodo.workspaceId,
            newTodo.id,
            repository.accountStorage.bearerAuth,
            RepositionTodoRequest(position = 0, currentDate = newTodo.currentDate, listId = newTodo.listId)
        )
    }
}
