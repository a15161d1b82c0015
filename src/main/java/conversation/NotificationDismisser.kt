package conversation

import app.notifications.NotificationDisplayer

internal class NotificationDismisser(
    private val notificationDisplayer: NotificationDisplayer
) {

    fun dismissConversationNotification(conversationId: String) {
        // A blank id is ignored, so nothing is dismissed for it.
        conversationId
            .takeIf { it.isNotBlank() }
            ?.let { notificationDisplayer.dismiss(it) }
    }
}
