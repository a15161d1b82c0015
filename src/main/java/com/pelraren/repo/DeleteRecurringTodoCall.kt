/*
 * Deletes the recurring to-do referenced by a to-do's recurringTodoId, in that to-do's own
 * workspace, when invoked.
 */
package com.pelraren.repo

import com.pelraren.api.model.Todo
import retrofit2.Response

internal class DeleteRecurringTodoCall(
    private val repository: RealPelraRenRepository,
    private val todo: Todo
) : suspend () -> Response<Unit> {
    override suspend fun invoke(): Response<Unit> {
        val workspaceId = todo.workspaceId
        // A to-do with no recurring id fails fast with IllegalStateException, before any request
        // is sent.
        val recurringTodoId = checkNotNull(todo.recurringTodoId) {
            "trying to delete a non-recurring todo with the recurring todo function"
        }
        val auth = repository.accountStorage.bearerAuth
        return repository.api.deleteRecurringTodo(workspaceId, recurringTodoId, auth)
    }
}
