/*
 * Shows a chat notification from the text stored in the chat datastore, or clears it, through the
 * notification displayer.
 */
package app.chat2

import app.chat.data.ChatDatastore
import app.notifications.ChatNotificationDisplayer

class ChatNotifier(
    private val chatDatastore: ChatDatastore,
    private val chatNotificationDisplayer: ChatNotificationDisplayer
) {

    fun showChatNotification() {
        // Null or blank text shows nothing.
        chatDatastore.getNotificationText()?.takeIf { it.isNotBlank() }?.let {
            chatNotificationDisplayer.display(it)
        }
    }

    fun clearChatNotification() = chatNotificationDisplayer.clear()
}
