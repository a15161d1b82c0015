/*
 * Fetches one someday list's to-dos when invoked, addressed by workspace, list-set and list ids.
 * The raw response goes back to the caller, who checks for success.
 */
package com.pelraren.repo

import com.pelraren.api.model.GetSomedayListResponse
import retrofit2.Response

internal class GetSomedayTodosCall(
    private val repository: RealPelraRenRepository,
    private val workspaceId: Long,
    private val listSetId: Long,
    private val listId: Long
) : suspend () -> Response<GetSomedayListResponse> {

    override suspend fun invoke(): Response<GetSomedayListResponse> {
        return repository.api.getSomedayTodos(
            workspaceId,
            listSetId,
            listId,
            repository.accountStorage.bearerAuth
        )
    }
}
