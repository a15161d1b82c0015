package conversation

import app.api.BeaconApi
import app.conversation.ui.Attachment

internal class AttachmentUploader(
    private val apiClient: BeaconApi
) {

    /**
     * Uploads all [Attachment] items and returns their corresponding IDs.
     * A failed upload is rethrown as [ConversationAttachmentException] carrying the failing attachment.
     */
    suspend fun uploadAttachments(attachments: List<Attachment>): List<String> {
        val attachmentIds = mutableListOf<String>()
        // Uploads run one at a time in list order; the first failure stops the rest.
        attachments.forEach { attachment ->
            try {
                val id = apiClient.uploadAttachment(attachment)
                attachmentIds.add(id)
            } catch (throwable: Throwable) {
                // The original cause is dropped; only the failing attachment is kept.
                throw ConversationAttachmentException(attachment)
            }
        }
        return attachmentIds
    }
}
