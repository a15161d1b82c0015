/*
 * Turns a user's text into a trimmed message event, authored by the customer from the chat
 * repository, and hands it to the event repository. A blank message is dropped with a warning. An
 * upload requested while no chat ID is stored gets the status WAITING_CHAT_CREATION instead.
 * Errors thrown by the repository go to the error handler rather than propagating.
 */
package app.chat2

import app.chat.data.ChatDatastore
import app.chat.data.ChatEventRepository
import app.chat.data.ChatIdGenerator
import app.chat.data.ChatRepository
import com.melvinia.beacon.internal.data.remote.chat.ChatErrorHandler
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import timber.log.Timber

internal class ChatMessageSender(
    private val chatIdGenerator: ChatIdGenerator,
    private val chatDatastore: ChatDatastore,
    private val chatEventRepository: ChatEventRepository,
    private val chatRepository: ChatRepository,
    private val chatErrorHandler: ChatErrorHandler,
) {

    suspend fun sendMessage(
        message: String,
        status: ChatEventStatus = ChatEventStatus.TO_UPLOAD
    ) {
        // Whitespace-only text such as "   " counts as blank, so nothing is generated, read or
        // stored.
        if (message.isBlank()) {
            Timber.w("Message is empty. Chat event not sent!")
            return
        }

        val chatId = chatIdGenerator.generate()
        // For example, TO_UPLOAD with an empty stored chat ID becomes WAITING_CHAT_CREATION;
        // TO_UPLOAD with a stored ID, or any other status, passes through unchanged.
        val chatStatus = if (status.isPendingChatCreation) {
            ChatEventStatus.WAITING_CHAT_CREATION
        } else {
            status
        }

        val customer = chatRepository.getCustomerApi()
        val chatEvent = ChatEventApi(
            chatId,
            ChatEventType.message,
            message.trim(),
            author = customer,
        )

        try {
            chatEventRepository.receiveEvent(chatEvent, chatStatus)
        } catch (throwable: Throwable) {
            chatErrorHandler.handleChatMissingOrIgnore(throwable)
        }
    }

    /**
     * True when the event is about to be uploaded but no Chat ID is stored yet.
     */
    private val ChatEventStatus.isPendingChatCreation: Boolean
        get() = this == ChatEventStatus.TO_UPLOAD && chatDatastore.chatId.isEmpty()

}
