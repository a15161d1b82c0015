package com.melvinia.beacon.internal.data.local.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Embedded
import androidx.room.Query
import androidx.room.Relation
import androidx.room.Transaction
import androidx.room.Upsert
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import org.threeten.bp.OffsetDateTime

@Dao
interface ChatEventDao {

    /** An event with its author (null when none is stored), files and link previews. */
    data class EventFull(
        @Embedded val event: ChatEventDB,
        @Relation(parentColumn = "authorId", entityColumn = "id")
        val author: UserDB?,
        @Relation(parentColumn = "id", entityColumn = "eventId")
        val attachments: List<AttachmentDB> = emptyList(),
        @Relation(parentColumn = "id", entityColumn = "eventId")
        val unfurledMedia: List<UnfurledMediaDB> = emptyList()
    )

    @Query("SELECT * FROM chat_events WHERE status = :status ORDER BY createdAt")
    suspend fun loadChatEventsByStatus(status: ChatEventStatus): List<ChatEventDB>

    @Query("SELECT COUNT(*) FROM chat_events WHERE id = :id")
    suspend fun countWithId(id: String): Int

    @Upsert
    suspend fun upsert(event: ChatEventDB)

    @Query("DELETE FROM chat_events WHERE id = :eventId")
    suspend fun deleteEvent(eventId: String)

    @Query("DELETE FROM chat_events")
    suspend fun deleteAllRows()

    @Query("UPDATE chat_events SET status = :status WHERE id = :eventId")
    suspend fun updateStatus(eventId: String, status: ChatEventStatus)

    @Query("UPDATE chat_events SET authorId = :userId WHERE id = :eventId")
    suspend fun updateAuthor(eventId: String, userId: Long)

    @Query("UPDATE chat_events SET lastModified = :now WHERE id = :eventId")
    suspend fun updateLastModified(eventId: String, now: Long = System.currentTimeMillis())

    /**
     * Turns the placeholder event [localConvId] (a typing indicator) into the event that replaces
     * it, in place, and flags it so the list can animate the change.
     */
    @Query(
        "UPDATE chat_events SET id = :id, body = :body, createdAt = :createdAt, type = :type, " +
            "status = :status, isUpdatingATypingEvent = 1 WHERE id = :localConvId"
    )
    suspend fun updateIsTypingEvent(
        id: String,
        body: String?,
        createdAt: OffsetDateTime,
        type: ChatEventType,
        status: ChatEventStatus,
        localConvId: String
    )

    @Transaction
    @Query("SELECT * FROM chat_events WHERE id = :eventId")
    suspend fun getEventWithAuthor(eventId: String): EventFull

    /** The whole chat in time order, updated on every change. */
    @Transaction
    @Query("SELECT * FROM chat_events ORDER BY createdAt, rowid")
    fun observeChatEventsWithAuthor(): LiveData<List<EventFull>>

    /** Messages the server knows of (sent or received): compared with the API's count. */
    @Query("SELECT COUNT(*) FROM chat_events WHERE type = :type AND status IN (:statuses)")
    suspend fun countRemoteMessageEvents(
        type: ChatEventType = ChatEventType.message,
        statuses: List<ChatEventStatus> = listOf(ChatEventStatus.SENT, ChatEventStatus.RECEIVED)
    ): Long
}
