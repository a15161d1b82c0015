/*
 * Asks the server to place a to-do at a new index within its current date or list. Only the
 * position is sent, so the date and list stay as they are. The returned response is the type that
 * RepositionTodoResponseHandler consumes.
 */
package com.pelraren.repo

import com.pelraren.api.model.RepositionTodoRequest
import com.pelraren.api.model.RepositionTodoResponse
import com.pelraren.api.model.Todo

import retrofit2.Response

/**
 * Requests the server to change the position of the [todo] to [position].
 */
internal class RepositionTodoCall(
    private val repository: RealPelraRenRepository,
    private val todo: Todo,
    private val position: Int
) : suspend () -> Response<RepositionTodoResponse> {

    override suspend fun invoke(): Response<RepositionTodoResponse> {
        // The bearer token is read on every call, so each attempt uses the currently stored
        // credentials.
        return repository.api.repositionTodo(
            todo.workspaceId, todo.id, repository.accountStorage.bearerAuth,
            RepositionTodoRequest(position)
        )
    }
}
