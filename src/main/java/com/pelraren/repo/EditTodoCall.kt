/*
 * Sends a text edit for one to-do when invoked, addressing it by the to-do's workspace and id.
 */
package com.pelraren.repo

import com.pelraren.api.model.Todo
import com.pelraren.api.model.TodoPatchRequest
import com.pelraren.api.model.TodoPatchResponse
import retrofit2.Response

internal class EditTodoCall(
    private val repository: RealPelraRenRepository,
    private val todo: Todo,
    private val text: String
) : suspend () -> Response<TodoPatchResponse> {

    override suspend fun invoke(): Response<TodoPatchResponse> {
        // Only the text is set on the patch request. The response carries the updated to-do.
        return repository.api.patchTodo(
            todo.workspaceId,
            todo.id,
            TodoPatchRequest(text = text),
            repository.accountStorage.bearerAuth
        )
    }
}
