/*
 * Declares the Room database for live chat: five entity tables, the ChatConverters types, and one
 * DAO accessor per table. reset() moves clearAllTables onto the IO dispatcher because Room refuses
 * to run it on the main thread.
 */
package com.melvinia.beacon.internal.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The chat's local store: the current chat, its events, their files and users. */
@Database(
    entities = [UserDB::class, ChatEventDB::class, ChatEnvelopeDB::class, AttachmentDB::class, UnfurledMediaDB::class],
    version = 1,
    exportSchema = false
)
/**
 * Applies to every entity and DAO in this database, so OffsetDateTime and Uri columns are all
 * stored through ChatConverters.
 */
@TypeConverters(ChatConverters::class)
abstract class ChatDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun chatEventDao(): ChatEventDao
    abstract fun chatEnvelopeDao(): ChatEnvelopeDAO
    abstract fun attachmentDao(): AttachmentDao
    abstract fun unfurledMediaDao(): UnfurledMediaDao

    /** Empties every table (a new chat starts from nothing). */
    suspend fun reset() = withContext(Dispatchers.IO) { clearAllTables() }
}
