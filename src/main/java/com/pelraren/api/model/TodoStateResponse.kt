package com.pelraren.api.model

/**
 * Response envelope for marking a todo done / undone: `{"todo": {…}}`.
 *
 * @property todo The updated todo, wrapped in the response envelope.
 */
data class TodoStateResponse(
    val todo: Todo
)
