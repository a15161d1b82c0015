package com.pelraren.api.model

/**
 * Response envelope for editing a todo: `{"todo": {…}}`.
 *
 * @property todo The edited todo, wrapped in the envelope.
 */
data class TodoPatchResponse(
    val todo: Todo,
)
