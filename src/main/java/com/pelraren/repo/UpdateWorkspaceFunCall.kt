/*
 * Deferred PATCH that changes only the includeFun flag of one workspace, with the bearer header
 * read from account storage when the suspend function runs, not when the object is built.
 */
package com.pelraren.repo

import com.pelraren.api.model.WorkspacePatchRequest
import com.pelraren.api.model.WorkspacePatchResponse

import retrofit2.Response

/**
 * Sets the [includeFun] feature of the workspace [workspaceId].
 */
internal class UpdateWorkspaceFunCall(
    private val repository: RealPelraRenRepository,
    private val workspaceId: Long,
    private val includeFun: Boolean
) : suspend () -> Response<WorkspacePatchResponse> {

    /**
     * Returns the Retrofit response unchecked to the caller.
     */
    override suspend fun invoke(): Response<WorkspacePatchResponse> {
        // Only includeFun is set in the patch request.
        return repository.api.patchWorkspace(
            workspaceId,
            WorkspacePatchRequest(includeFun = includeFun),
            repository.accountStorage.bearerAuth
        )
    }
}
