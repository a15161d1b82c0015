package com.pelraren.api.model

/**
 * Request body for marking a todo done or undone (toggle completion).
 *
 * @param done Whether the todo is marked as done.
 *
 * Example:
 * ```
 * // To mark as done:
 * TodoStateRequest(done = true)
 *
 * // To undo:
 * TodoStateRequest(done = false)
 * ```
 */
data class TodoStateRequest(
    val done: Boolean
)
