package com.melvinia.beacon.internal.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.threeten.bp.OffsetDateTime

/** The current chat: its users and its realtime channel names. */
@Entity(tableName = "chat_envelopes")
data class ChatEnvelopeDB(
    @PrimaryKey val id: String,
    val customerId: Long,
    val agentId: Long?,
    val customerMessageCreatedAt: OffsetDateTime,
    val customerMessageUpdatedAt: OffsetDateTime?,
    val lastReadMessageCreatedAt: OffsetDateTime?,
    val pusherPresence: String,
    val pusherPrivate: String,
    val isEnded: Boolean = false
)
