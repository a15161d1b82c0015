package com.pelraren.api.model

import com.squareup.moshi.Json

/**
 * A todo as returned by the API.
 *
 * Fields are camelCase in Kotlin but mapped to the snake_case wire format
 * via [Json] annotations.
 */
data class Todo(
    @Json(name = "cid") val cid: String? = null,
    @Json(name = "column_updated_at") val columnUpdatedAt: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "current_date") val currentDate: String? = null,
    @Json(name = "deleted_at") val deletedAt: String? = null,
    @Json(name = "done") val done: Boolean = false,
    @Json(name = "done_updated_at") val doneUpdatedAt: String? = null,
    @Json(name = "has_details") val hasDetails: Boolean = false,
    @Json(name = "highlight_identifier") val highlightIdentifier: String? = null,
    @Json(name = "id") val id: Long,
    @Json(name = "list") val list: SomedayList? = null,
    @Json(name = "list_id") val listId: Long? = null,
    @Json(name = "position") val position: Int,
    @Json(name = "position_updated_at") val positionUpdatedAt: String? = null,
    @Json(name = "recurring_todo") val recurringTodo: RecurringTodo? = null,
    @Json(name = "recurring_todo_id") val recurringTodoId: Long? = null,
    @Json(name = "start_date") val startDate: String? = null,
    @Json(name = "text") val text: String,
    @Json(name = "text_updated_at") val textUpdatedAt: String? = null,
    @Json(name = "updated_at") val updatedAt: String? = null,
    @Json(name = "uuid") val uuid: String = "",
    @Json(name = "workspace_id") val workspaceId: Long,
) {
    /**
     * The highlight identifier of the nested recurring todo when one is
     * present; otherwise the top-level highlight identifier.
     */
    val normalizedHighlightIdentifier: String? =
        if (recurringTodo != null) recurringTodo.highlightIdentifier else highlightIdentifier
}
