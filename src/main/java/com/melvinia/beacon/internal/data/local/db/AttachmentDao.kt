/*
 * Writes chat attachment rows. Insert replaces any row with the same id, and each update changes
 * only the row whose id matches, doing nothing when none does.
 */
package com.melvinia.beacon.internal.data.local.db

import android.net.Uri
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentStatus

@Dao
interface AttachmentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttachment(attachment: AttachmentDB)

    @Query("DELETE FROM chat_attachments WHERE id = :attachmentId")
    suspend fun delete(attachmentId: String)

    /**
     * Without a status argument this marks the attachment Finished as it records where the file
     * now is. Passing a null localUri clears it.
     */
    @Query("UPDATE chat_attachments SET localUri = :localUri, status = :status WHERE id = :attachmentId")
    suspend fun updateLocalUri(
        attachmentId: String,
        localUri: Uri?,
        status: ChatAttachmentStatus = ChatAttachmentStatus.Finished
    )

    @Query("UPDATE chat_attachments SET status = :status WHERE id = :attachmentId")
    suspend fun updateStatus(attachmentId: String, status: ChatAttachmentStatus)
}
