/*
 * Websocket message for Moshi; snake_case keys map to camelCase, and only createdAt and connection
 * may be null.
 */
package com.pelraren.api.model

import com.squareup.moshi.Json

data class WebsocketMessage(
    @Json(name = "created_at")
    val createdAt: String?,
    val connection: String?,
    val type: String,
    @Json(name = "user_id")
    val userId: Long,
    val action: String,
    val token: String,
    val version: Int
)
