package com.melvinia.beacon.internal.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import org.threeten.bp.OffsetDateTime

/**
 * One chat event. lastModified changes when the event's attachments or media change, so that
 * observers of the event list see it.
 */
@Entity(tableName = "chat_events")
data class ChatEventDB(
    @PrimaryKey val id: String,
    val body: String?,
    val createdAt: OffsetDateTime,
    val status: ChatEventStatus,
    val type: ChatEventType,
    val authorId: Long?,
    val isUpdatingATypingEvent: Boolean = false,
    val lastModified: Long = 0
)
