/*
 * Fetches one attachment through the API using the conversation id and the attachment's id, then
 * writes the returned body to a temporary file named after the attachment.
 */
package app.attachment

import com.melvinia.beacon.internal.domain.model.BeaconAttachment
import app.api.BeaconApi
import app.ui.AttachmentUploader

internal class DownloadAttachmentUseCase(
    private val apiClient: BeaconApi,
    private val attachmentHelper: AttachmentUploader
) {

    suspend fun downloadAndSave(conversationId: String, attachment: BeaconAttachment) = attachment.run {
        apiClient.sendReply(conversationId, id).run {
            attachmentHelper.writeToTempFile(filename, this)
        }
    }
}
