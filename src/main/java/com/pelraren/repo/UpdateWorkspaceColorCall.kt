/*
 * Deferred PATCH of a workspace's custom color, built from the view's integer color and run only
 * when the suspend function is invoked, with the bearer header read from account storage at that
 * moment.
 */
package com.pelraren.repo

import com.pelraren.api.model.WorkspacePatchRequest
import com.pelraren.api.model.WorkspacePatchResponse
import com.pelraren.view.toServerColor

import retrofit2.Response

/**
 * Changes the color of the workspace [workspaceId] to [color].
 */
internal class UpdateWorkspaceColorCall(
    private val repository: RealPelraRenRepository,
    private val workspaceId: Long,
    private val color: Int
) : suspend () -> Response<WorkspacePatchResponse> {

    /**
     * Returns the Retrofit response as is; checking its status is left to whoever invokes this.
     */
    override suspend fun invoke(): Response<WorkspacePatchResponse> {
        // Only the color field is set in the patch; it is converted to the server's color format
        // first.
        return repository.api.patchWorkspace(
            workspaceId,
            WorkspacePatchRequest(customColor = color.toServerColor()),
            repository.accountStorage.bearerAuth
        )
    }
}
