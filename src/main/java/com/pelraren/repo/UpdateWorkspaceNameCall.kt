/*
 * Builds a workspace PATCH whose request body carries only the new title, sent through the
 * repository's API.
 */
package com.pelraren.repo

import com.pelraren.api.model.WorkspacePatchRequest
import com.pelraren.api.model.WorkspacePatchResponse
import retrofit2.Response

/**
 * Deferred call that patches a workspace's name; the bearer header is read when it runs, not when
 * this object is built.
 */
internal class UpdateWorkspaceNameCall(
    private val repository: RealPelraRenRepository,
    private val workspaceId: Long,
    private val name: String
) : suspend () -> Response<WorkspacePatchResponse> {
    /**
     * Named arguments tie the id, the body and the header to their parameters whatever order the
     * API declares them in.
     */
    override suspend fun invoke(): Response<WorkspacePatchResponse> = repository.api.patchWorkspace(
        workspaceId = workspaceId,
        requestBody = WorkspacePatchRequest(title = name),
        authHeader = repository.accountStorage.bearerAuth
    )
}
