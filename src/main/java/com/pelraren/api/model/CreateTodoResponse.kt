package com.pelraren.api.model

import com.squareup.moshi.Json

data class CreateTodoResponse(
    val todo: Todo?,
    @Json(name = "recurring_todo")
    val recurringTodo: RecurringTodo?,
)
