/*
 * Reads and writes the stored chat envelope by chat id. Insert overwrites an envelope with the
 * same id, and loadChatDB returns null when none is stored.
 */
package com.melvinia.beacon.internal.data.local.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ChatEnvelopeDAO {
    /** Blocking: runs on the caller's thread. */
    @Query("SELECT * FROM chat_envelopes WHERE id = :id")
    fun loadChatDB(id: String): ChatEnvelopeDB?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(envelope: ChatEnvelopeDB)

    @Query("UPDATE chat_envelopes SET agentId = :userId WHERE id = :chatId")
    suspend fun updateAgent(userId: Long, chatId: String)
}
