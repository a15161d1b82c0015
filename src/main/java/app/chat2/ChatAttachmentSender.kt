package app.chat2

import android.net.Uri
import app.attachment.Attachment
import app.chat.ChatEventRepository
import app.chat.ChatIdGenerator
import app.chat.ChatRepository
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentApi
import com.melvinia.beacon.internal.data.remote.chat.ChatErrorHandler
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.data.remote.chat.ThumbnailUrl

class ChatAttachmentSender(
    private val chatIdGenerator: ChatIdGenerator,
    private val chatEventRepository: ChatEventRepository,
    private val chatRepository: ChatRepository,
    private val chatErrorHandler: ChatErrorHandler
) {

    suspend fun uploadAttachment(uri: Uri, attachment: Attachment) {
        val chatAttachmentApi = buildAttachmentApi(uri, attachment)
        val chatEventApi = chatAttachmentApi
            .toChatEventApi()
        storeChatEvent(chatEventApi)
    }

    private fun buildAttachmentApi(uri: Uri, attachment: Attachment): ChatAttachmentApi {
        return ChatAttachmentApi(
            id = chatIdGenerator.generate(),
            fileName = attachment.name()!!,
            liveUrl = "",
            sizeBytes = attachment.size(),
            contentType = attachment.mimeType()!!,
            thumbnailUrl = ThumbnailUrl(),
            localAttachmentUri = uri
        )
    }

    private suspend fun ChatAttachmentApi.toChatEventApi(): ChatEventApi =
        ChatEventApi(
            id = chatIdGenerator.generate(),
            type = ChatEventType.message,
            body = "",
            author = chatRepository.getUserApi(),
            attachments = listOf(this)
        )

    private suspend fun storeChatEvent(eventApi: ChatEventApi) {
        runCatching {
            // Stored as TO_UPLOAD rather than sent, so the upload happens later.
            chatEventRepository.storeEvent(eventApi, ChatEventStatus.TO_UPLOAD)
        }.onFailure {
            // Storage failures are passed to the error handler instead of reaching the caller.
            chatErrorHandler.handleChatMissingOrIgnore(it)
        }
    }
}
