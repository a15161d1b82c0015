package com.pelraren.api.model

import com.squareup.moshi.Json

/**
 * A "someday" list — an un-dated bucket of todos.
 */
data class SomedayList(
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "deleted_at") val deletedAt: String?,
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String,
    @Json(name = "position") val position: Long,
    @Json(name = "todos") val todos: List<Todo>?,
    @Json(name = "updated_at") val updatedAt: String?,
    @Json(name = "list_set_id") val listSetId: Long,
)
