/*
 * Creates a to-do in a someday list of the stored workspace when invoked, and returns the raw
 * Retrofit response.
 */
package com.pelraren.repo

import com.pelraren.api.model.CreateTodoRequest
import com.pelraren.api.model.CreateTodoResponse
import retrofit2.Response

internal class CreateListTodoCall(
    private val repository: RealPelraRenRepository,
    private val atTop: Boolean,
    private val text: String,
    private val listId: Long
) : suspend () -> Response<CreateTodoResponse> {
    override suspend fun invoke(): Response<CreateTodoResponse> {
        // Throws if no workspace id is stored; must only run once one is set.
        val workspaceId = repository.accountStorage.workspaceId!!
        // The list id is sent instead of a date. atTop=true asks for position 0, and false sends
        // null.
        val request = CreateTodoRequest(
            text = text,
            position = if (atTop) 0 else null,
            listId = listId
        )
        val auth = repository.accountStorage.bearerAuth
        return repository.api.createTodo(workspaceId, request, auth)
    }
}
