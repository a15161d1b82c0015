package app.notifications

import app.chat.data.ChatDatastore
import kotlin.math.abs
import notifications.ChatNotifier

/**
 * Shows a text in the current chat's notification while it is still showing, or cancels it
 * (ChatNotifier's ids).
 */
class ChatNotificationDisplayer internal constructor(
    private val chatDatastore: ChatDatastore,
    private val chatNotifier: ChatNotifier
) {
    fun display(text: String) = chatNotifier.updateWithMessage(abs(chatDatastore.chatId.hashCode()), text)
    fun clear() = chatNotifier.cancelNotification(chatDatastore.chatId)
}
