/*
 * Writes bot-authored messages into the local chat history. Each public method picks a text from
 * StringResolver and hands it to sendTypingEvent. That method wraps the text in a message event
 * with a fresh id and a system author. If the bot's typing placeholder is in the repository, the
 * message replaces that entry; otherwise it is stored as a new event. Either way the event is kept
 * with LOCAL_ONLY status.
 */
package app.chat3

import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.data.remote.chat.UserApi
import com.melvinia.beacon.internal.presentation.extensions.initials

import app.chat.data.ChatEventRepository
import app.chat.data.ChatIdGenerator
import app.ui.StringResolver

internal class TypingIndicatorSender(
    private val chatEventRepository: ChatEventRepository,
    private val stringResolver: StringResolver,
    private val chatIdGenerator: ChatIdGenerator,
) {

    suspend fun sendText(messageText: String?) {
        // A null messageText is passed to the resolver as an empty string.
        sendTypingEvent(stringResolver.chatbotDisconnectedText(messageText.orEmpty()))
    }

    suspend fun sendWaitingMessage() {
        sendTypingEvent(stringResolver.chatbotGenericErrorText())
    }

    suspend fun sendConnectingMessage() {
        sendTypingEvent(stringResolver.chatbotConfirmationText())
    }

    suspend fun sendAgentJoinedMessage() {
        sendTypingEvent(stringResolver.chatbotGreetText())
    }

    suspend fun sendAgentLeftMessage() {
        sendTypingEvent(stringResolver.chatbotInactivityPrompt())
    }

    suspend fun sendMissingEmailMessage() {
        sendTypingEvent(stringResolver.chatbotEmailPrompt())
    }

    suspend fun sendInvalidEmailMessage() {
        sendTypingEvent(stringResolver.emailValidationError())
    }

    suspend fun sendNoAgentsMessage() {
        sendTypingEvent(stringResolver.noAgentsAvailableText())
    }

    // Replaces the bot's typing placeholder if present, otherwise stores a new local event
    private suspend fun sendTypingEvent(text: String) {
        // A new id is generated on every call, even when the event ends up replacing the
        // placeholder, which is found by its own fixed id.
        val typingEvent = ChatEventApi(
            chatIdGenerator.generateId(),
            ChatEventType.message,
            text,
            author = createBotUser()
        )
        if (hasTypingEvent()) {
            chatEventRepository.updateTypingEvent(
                typingEvent,
                ChatEventStatus.LOCAL_ONLY,
                "HELP_BOT_IS_TYPING_EVENT_ID"
            )
        } else {
            chatEventRepository.persistEvent(
                typingEvent,
                ChatEventStatus.LOCAL_ONLY
            )
        }
    }

    private suspend fun hasTypingEvent(): Boolean =
        chatEventRepository.containsEvent("HELP_BOT_IS_TYPING_EVENT_ID")

    /**
     * The bot author has id 1 and the system author type. Its name and its initials both come from
     * chatbotName, so the initials always follow whatever name is resolved.
     */
    private fun createBotUser(): UserApi = UserApi(
        1,
        AuthorType.system,
        stringResolver.chatbotName(),
        stringResolver.chatbotName().initials(),
        ""
    )
}
