package com.pelraren.api.model

import com.squareup.moshi.Json

data class GetCalendarTodosResponse(
    @Json(name = "todos")
    val todos: List<Todo>,
)
