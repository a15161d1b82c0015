package com.pelraren.api.model

import com.squareup.moshi.Json

/**
 * A recurring todo template with its nested todos, if any.
 */
data class RecurringTodo(
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "deleted_at") val deletedAt: String? = null,
    @Json(name = "id") val id: Long,
    @Json(name = "start_date") val startDate: String? = null,
    @Json(name = "text") val text: String,
    val todos: List<Todo>?,
    @Json(name = "updated_at") val updatedAt: String? = null,
    @Json(name = "uuid") val uuid: String = "",
    @Json(name = "workspace_id") val workspaceId: Long,
    @Json(name = "highlight_identifier") val highlightIdentifier: String? = null,
)
