package com.pelraren.api.model

/**
 * Request body for editing a single todo — partial update.
 *
 * A field left as `null` is meant to leave the corresponding value unchanged.
 * Supply [done] to toggle completion, [text] to rename, or both.
 *
 * @property done Whether the todo is marked as done. Omit to leave unchanged.
 * @property text The text of the todo. Omit to leave unchanged.
 *
 * Example:
 * ```
 * // Mark as done:
 * TodoPatchRequest(done = true)
 *
 * // Rename:
 * TodoPatchRequest(text = "New todo text")
 *
 * // Both:
 * TodoPatchRequest(done = false, text = "New todo text")
 * ```
 */
data class TodoPatchRequest(
    val done: Boolean? = null,
    val text: String? = null,
)
