/*
 * Deletes one list, addressed by workspace, list-set and list ids, each time the suspend function
 * is invoked.
 */
package com.pelraren.repo

import retrofit2.Response

@Suppress("LongParameterList")
internal class DeleteListCall(
    private val repository: RealListsRepository,
    private val workspaceId: Long,
    private val listSetId: Long,
    private val listId: Long
) : suspend () -> Response<Unit> {

    /**
     * A successful delete carries no body, hence the Unit response type.
     */
    override suspend operator fun invoke(): Response<Unit> {
        // The bearer token is read from storage on each invocation, not when the closure is built,
        // so a retry after a token refresh sends the newer token.
        return repository.api.deleteList(workspaceId, listSetId, listId, repository.accountStorage.bearerAuth)
    }

}
