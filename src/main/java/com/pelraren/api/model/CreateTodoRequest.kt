package com.pelraren.api.model

import com.squareup.moshi.Json

data class CreateTodoRequest(
    val text: String,
    val position: Int?,
    @Json(name = "current_date")
    val currentDate: String? = null,
    @Json(name = "list_id")
    val listId: Long? = null,
)
