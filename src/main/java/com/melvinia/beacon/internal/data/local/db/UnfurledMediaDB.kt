/*
 * Stores one link preview per event and URL together, so the same URL can appear under several
 * events.
 */
package com.melvinia.beacon.internal.data.local.db

import androidx.room.Entity

/** A link preview of a chat event; one per event and URL. */
@Entity(tableName = "chat_unfurled_media", primaryKeys = ["eventId", "url"])
data class UnfurledMediaDB(
    val eventId: String,
    val url: String,
    val type: String?,
    val title: String?,
    val description: String?,
    val thumbnailUrl: String?,
    val mime: String?,
    val html: String?
) {
    /**
     * Joins both key parts into one string; event "e1" and URL "u" give "e1|u".
     */
    fun id(): String = "$eventId|$url"
}
