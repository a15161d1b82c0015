package com.pelraren.api.model

import com.squareup.moshi.Json

/**
 * Response to a todo reposition request.
 */
data class RepositionTodoResponse(
    @Json(name = "todo") val todo: Todo,
)
