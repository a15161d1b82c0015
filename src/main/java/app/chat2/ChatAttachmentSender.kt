/*
 * Turns a picked local file into an outgoing chat message and stores it for upload.
 * uploadAttachment builds an attachment record from the file's reported name, size and type. It
 * wraps that record as the only attachment of a message event authored by the stored customer. It
 * then passes the event to the event repository with TO_UPLOAD status.
 */
package app.chat2

import android.net.Uri
import app.chat.data.ChatEventRepository
import app.chat.data.ChatIdGenerator
import app.chat.data.ChatRepository
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentApi
import com.melvinia.beacon.internal.data.remote.chat.ChatErrorHandler
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.data.remote.chat.ThumbnailUrl
import documentfile.DocumentFileCompat

internal class ChatAttachmentSender(
    private val chatIdGenerator: ChatIdGenerator,
    private val chatEventRepository: ChatEventRepository,
    private val chatRepository: ChatRepository,
    private val chatErrorHandler: ChatErrorHandler
) {

    suspend fun uploadAttachment(uri: Uri, attachment: DocumentFileCompat) {
        val chatAttachmentApi = buildAttachmentApi(uri, attachment)
        val chatEventApi = chatAttachmentApi
            .toChatEventApi()
        storeChatEvent(chatEventApi)
    }

    /**
     * The url is left empty and the thumbnail at its default; localUri carries the reference to
     * the source file.
     */
    private fun buildAttachmentApi(uri: Uri, attachment: DocumentFileCompat): ChatAttachmentApi {
        return ChatAttachmentApi(
            id = chatIdGenerator.generate(),
            name = attachment.name,
            url = "",
            size = attachment.size,
            mime = attachment.type,
            thumbnailUrl = ThumbnailUrl(),
            localUri = uri
        )
    }

    /**
     * The event and its attachment each take a fresh id from the generator, so one upload uses two
     * ids. The body stays empty because the single attachment carries the content.
     */
    private suspend fun ChatAttachmentApi.toChatEventApi(): ChatEventApi =
        ChatEventApi(
            id = chatIdGenerator.generate(),
            type = ChatEventType.message,
            body = "",
            author = chatRepository.getCustomerApi(),
            attachments = listOf(this)
        )

    private suspend fun storeChatEvent(eventApi: ChatEventApi) {
        runCatching {
            // Stored as TO_UPLOAD, then uploaded.
            chatEventRepository.receiveEvent(eventApi, ChatEventStatus.TO_UPLOAD)
        }.onFailure {
            // Storage and upload failures are passed to the error handler instead of reaching the caller.
            chatErrorHandler.handleChatMissingOrIgnore(it)
        }
    }
}
