/*
 * Sends a reply to a conversation. It uploads the attachments first, then posts the message with
 * the upload results, then deletes temporary files and the saved draft. Only when customer
 * identification returns Identified does it call fetchText for the conversation. Anything thrown
 * along the way becomes an Error result instead of propagating.
 */
package conversation

import android.net.Uri
import app.api.BeaconApi
import app.callbacks.ContentLoader
import app.conversation.IdentifyCustomerUseCase
import app.conversation.IdentifyCustomerUseCase.IdentifyResult
import app.ui.AttachmentHelper
import app.ui.AttachmentUploader
import com.melvinia.beacon.internal.presentation.ui.reply.SendReplyResult
import conversation.draft.DraftStore

internal class SendReplyUseCase(
    private val apiClient: BeaconApi,
    private val attachmentUploaderUseCase: AttachmentUploader,
    private val draftsProvider: DraftStore,
    private val attachmentHelper: AttachmentHelper,
    private val pushSubscriptionDelegate: ContentLoader,
    private val identifyCustomerUseCase: IdentifyCustomerUseCase
) {
    suspend fun sendReply(conversationId: String, message: String, attachments: List<Uri>): SendReplyResult {
        return try {
            val uploadedAttachments = attachmentUploaderUseCase.uploadAttachments(attachments)
            apiClient.createConversation(conversationId, message, uploadedAttachments)
            // Cleanup runs only after the post returns, so a failed send keeps the draft.
            cleanUpDraft(conversationId)

            if (identifyCustomerUseCase.identifyCustomer() == IdentifyResult.Identified) {
                pushSubscriptionDelegate.fetchText(conversationId)
            }
            SendReplyResult.Success
        } catch (e: Throwable) {
            SendReplyResult.Error(e)
        }
    }

    private suspend fun cleanUpDraft(draftId: String) {
        // Temp files are purged before the draft is cleared; if purging throws, the draft stays.
        attachmentHelper.purgeTempFiles()
        deleteDraft(draftId)
    }

    private fun deleteDraft(draftId: String) {
        draftsProvider.clearDraft(draftId)
    }
}
