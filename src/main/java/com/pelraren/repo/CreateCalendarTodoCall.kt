/*
 * Creates a to-do on one calendar date in the stored workspace when invoked, and returns the raw
 * response.
 */
package com.pelraren.repo

import com.pelraren.api.model.CreateTodoRequest
import com.pelraren.api.model.CreateTodoResponse
import org.joda.time.LocalDate
import retrofit2.Response

internal class CreateCalendarTodoCall(
    private val repository: RealPelraRenRepository,
    private val date: LocalDate,
    private val atTop: Boolean,
    private val text: String
) : suspend () -> Response<CreateTodoResponse> {
    override suspend fun invoke(): Response<CreateTodoResponse> {
        // Throws if no workspace id is stored, so this must only run after one is set.
        val workspaceId = repository.accountStorage.workspaceId!!
        // atTop=true sends position 0. atTop=false sends null, so no position is requested and
        // only the date is given.
        val request = CreateTodoRequest(
            text = text,
            position = if (atTop) 0 else null,
            currentDate = date.toApiDate()
        )
        val auth = repository.accountStorage.bearerAuth
        return repository.api.createTodo(workspaceId, request, auth)
    }
}
