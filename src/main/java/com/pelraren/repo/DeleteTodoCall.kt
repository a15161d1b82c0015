/*
 * Deletes one to-do by workspace and id when invoked, and returns the raw Retrofit response for
 * the caller to check.
 */
package com.pelraren.repo

import com.pelraren.api.model.Todo
import retrofit2.Response

internal class DeleteTodoCall(
    private val repository: RealPelraRenRepository,
    private val todo: Todo
) : suspend () -> Response<Unit> {
    override suspend fun invoke(): Response<Unit> {
        val workspaceId = todo.workspaceId
        val todoId = todo.id
        val auth = repository.accountStorage.bearerAuth
        return repository.api.deleteTodo(workspaceId, todoId, auth)
    }
}
