/*
 * Response body whose workspace key holds one full Workspace object.
 */
package com.pelraren.api.model

data class WorkspacePatchResponse(
    val workspace: Workspace
)
