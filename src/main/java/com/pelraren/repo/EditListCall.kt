/*
 * Renames one list through the API when invoked, and returns the raw response with the patched
 * list.
 */
package com.pelraren.repo

import com.pelraren.api.model.PatchListRequest
import com.pelraren.api.model.PatchListResponse

import retrofit2.Response

/**
 * Silences the LongParameterList style warning for this five-argument constructor.
 */
@Suppress("LongParameterList")
internal class EditListCall(
    private val repository: RealListsRepository,
    private val workspaceId: Long,
    private val listSetId: Long,
    private val listId: Long,
    private val name: String
) : suspend () -> Response<PatchListResponse> {

    /**
     * The stored bearer token is read on each invocation.
     */
    override suspend operator fun invoke(): Response<PatchListResponse> {
        val request = PatchListRequest(name)
        // The request body carries only the new name; the target list is identified by the three
        // path ids.
        return repository.api.editList(workspaceId, listSetId, listId, request, repository.accountStorage.bearerAuth)
    }

}
