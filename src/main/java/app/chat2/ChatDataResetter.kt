/*
 * Wipes local chat state in order: database reset, datastore cleared, then temporary attachment
 * files purged. An exception in an earlier step skips the later ones.
 */
package app.chat2

import app.chat.data.ChatDatastore
import app.ui.AttachmentUploader
import com.melvinia.beacon.internal.data.local.db.ChatDatabase

internal class ChatDataResetter(
    private val chatDatastore: ChatDatastore,
    private val chatDatabase: ChatDatabase,
    private val attachmentHelper: AttachmentUploader
) {

    suspend fun clearChatData() {
        chatDatabase.reset()
        chatDatastore.clear()
        attachmentHelper.purgeTempFiles()
    }
}
