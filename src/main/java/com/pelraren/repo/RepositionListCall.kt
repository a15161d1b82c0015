/*
 * Moves a list to a new position when invoked, optionally into another list set, and returns the
 * moved list wrapped in CreateListResponse.
 */
package com.pelraren.repo

import com.pelraren.api.model.CreateListResponse
import com.pelraren.api.model.RepositionListRequest

import retrofit2.Response

@Suppress("LongParameterList")
internal class RepositionListCall(
    private val repository: RealListsRepository,
    private val workspaceId: Long,
    private val listSetId: Long,
    private val listId: Long,
    private val position: Int,
    private val newListSetId: Long?
) : suspend () -> Response<CreateListResponse> {

    /**
     * Like the other closures, this reads the bearer token at call time, so each retry uses the
     * currently stored token.
     */
    override suspend operator fun invoke(): Response<CreateListResponse> {
        // A null newListSetId is passed through as is; a non-null one carries the list-set id to
        // move the list into.
        val request = RepositionListRequest(position, newListSetId)
        // The current list-set id stays in the path even when the list moves to newListSetId, so
        // the path always names where the list is now.
        return repository.api.repositionList(
            workspaceId,
            listSetId,
            listId,
            request,
            repository.accountStorage.bearerAuth
        )
    }

}
