package com.pelraren.api.model

import com.squareup.moshi.Json

/**
 * Move a todo to a new date, list and/or position.
 */
data class RepositionTodoRequest(
    @Json(name = "position") val position: Int,
    @Json(name = "current_date") val currentDate: String? = null,
    @Json(name = "list_id") val listId: Long? = null,
)
