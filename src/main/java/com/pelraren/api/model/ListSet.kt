/*
 * Moshi-mapped list set with its workspace, position and optional nested lists.
 */
package com.pelraren.api.model

import com.squareup.moshi.Json

data class ListSet(
    @Json(name = "created_at")
    val createdAt: String,

    @Json(name = "id")
    val id: Long,

    @Json(name = "workspace_id")
    val workspaceId: Long,

    @Json(name = "name")
    val name: String,

    @Json(name = "position")
    val position: Long,

    @Json(name = "lists")
    val lists: List<SomedayList>?,
) {
    companion object {
        /**
         * Placeholder with id -2 and empty lists, so getListSetId never selects it.
         */
        val emptyListSet = ListSet(
            id = -2L,
            workspaceId = -2L,
            name = "",
            position = 0,
            createdAt = "",
            lists = emptyList()
        )
    }
}
