/*
 * Cancels the notification for a conversation id, and does nothing when the id is empty or only
 * whitespace.
 */
package conversation

import notifications.NotificationDisplayer

internal class NotificationDismisser(
    private val notificationDisplayer: NotificationDisplayer
) {

    fun dismissConversationNotification(conversationId: String) {
        conversationId
            .takeIf { it.isNotBlank() }
            ?.let { notificationDisplayer.cancelNotification(it) }
    }
}
