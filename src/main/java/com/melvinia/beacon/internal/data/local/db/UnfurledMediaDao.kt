/*
 * Inserts a link preview, or updates the one with the same event and URL.
 */
package com.melvinia.beacon.internal.data.local.db

import androidx.room.Dao
import androidx.room.Upsert

@Dao
interface UnfurledMediaDao {
    @Upsert
    suspend fun upsert(media: UnfurledMediaDB)
}
