/*
 * An interface over the current chat's phase, id and token. Implementations supply those plus
 * isCurrentChat, setFinishedReason, clear and getNotificationText, and every other member is an
 * alias of them.
 */
package app.chat.data

import app.chat3.ChatSessionState.ChatPhase
import app.chat3.ChatSessionState.EndReason

/**
 * The current chat's keys (implemented by PrefsChatStore). The chat id also keys the chat in the
 * chat API's paths, and the token is sent as the Bearer token.
 */
interface ChatDatastore {
    var chatState: ChatPhase
    var chatId: String
    var chatToken: String

    fun isCurrentChat(aChatId: String): Boolean
    fun setFinishedReason(value: EndReason)
    fun clear()

    /** The text the chat's notification shows while the chat screen is open; null for none. */
    fun getNotificationText(): String?

    // The names the chat's callers use for the same values.
    var phase: ChatPhase
        get() = chatState
        set(value) { chatState = value }

    fun accessToken(): String = chatToken
    /**
     * userId and getConversationId return the same chatId, so changing chatId changes both.
     */
    fun userId(): String = chatId
    fun getConversationId(): String = chatId
    fun isActive(chatId: String): Boolean = isCurrentChat(chatId)
}
