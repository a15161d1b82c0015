package com.pelraren.repo

import com.pelraren.api.model.Todo
import com.pelraren.api.model.TodoStateRequest
import com.pelraren.api.model.TodoStateResponse

import retrofit2.Response

internal class SetTodoDoneCall(
    private val repository: RealPelraRenRepository,
    private val todo: Todo,
    private val done: Boolean
) : suspend () -> Response<TodoStateResponse> {

    /**
     * Returns the Retrofit response as is, without checking its status.
     */
    override suspend fun invoke(): Response<TodoStateResponse> {
        // The request body comes before the auth header in this call, unlike the reposition call.
        return repository.api.postTodoState(
            todo.workspaceId, todo.id,
            TodoStateRequest(done), repository.accountStorage.bearerAuth
        )
    }
}
