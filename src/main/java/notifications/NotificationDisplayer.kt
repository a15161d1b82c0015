/*
 * Shows conversation reply notifications, each keyed by an id derived from the conversation id,
 * and lets callers cancel them or add a message to them. A reply either posts a new notification
 * or updates the active one with the same id, and posts anew if the update reports failure. Every
 * builder opens the conversation screen by class name with the conversation id as an extra, on the
 * general notification channel. Every reply intent targets ConversationNotificationReplyReceiver
 * and carries both the conversation id and the notification id. Rendering goes through
 * notificationHelper, and active-notification lookup goes through androidNotifications.
 */
package notifications

import android.app.Notification
import android.content.Context
import android.content.Intent
import androidx.core.app.Person
import app.callbacks.NotificationHelper
import app.notification.NotificationRenderer
import app.ui.StringResolver
import com.melvinia.beacon.internal.domain.model.BeaconConversationReplyNotification
import com.melvinia.beacon.internal.presentation.push.receiver.ConversationNotificationReplyReceiver
import kotlin.math.abs

internal class NotificationDisplayer(
    private val context: Context,
    private val notificationHelper: NotificationRenderer,
    private val stringResolver: StringResolver,
    private val androidNotifications: NotificationHelper
) {
    fun cancelNotification(conversationId: String) {
        notificationHelper.cancelNotification(notificationId(conversationId))
    }

    /**
     * An active notification with the same id means replies in this conversation are added to the
     * one already on screen instead of stacking.
     */
    fun showConversationReply(notification: BeaconConversationReplyNotification) {
        val notificationId = notificationId(notification.conversationId)

        val activeNotification =
            androidNotifications.findActiveNotification(notificationId)

        if (activeNotification == null) {
            postReply(notificationId, notification)
        } else {
            updateReply(activeNotification, notificationId, notification)
        }
    }

    private fun postReply(notificationId: Int, notification: BeaconConversationReplyNotification) {
        val conversationId = notification.conversationId
        // The builder already targets this conversation, and apply makes it the this passed to
        // showNotification. Null or empty titles fall back to the default conversation title.
        createNotificationBuilder(conversationId).apply {
            val title = notification.title
                .takeIf { !it.isNullOrEmpty() }
                ?: stringResolver.conversationDefaultTitle()
            val body = notification.body
            val replyIntent = createReplyIntent(notificationId, conversationId)
            notificationHelper.showNotification(
                notificationId,
                this,
                title,
                body,
                buildPerson(notification.agentName, notification.agentPhotoUrl),
                replyIntent
            )
        }
    }

    private fun updateReply(
        activeNotification: Notification,
        notificationId: Int,
        notification: BeaconConversationReplyNotification
    ) {
        val conversationId = notification.conversationId
        createNotificationBuilder(conversationId).apply {
            val title = notification.title
                .takeIf { !it.isNullOrEmpty() }
                ?: stringResolver.conversationDefaultTitle()
            val body = notification.body
            val replyIntent = createReplyIntent(notificationId, conversationId)
            // The title, body, agent person and reply intent all go to the renderer, so the update
            // can carry the latest title as well as the new message.
            val wasUpdated = notificationHelper.updateActiveNotification(
                notificationId,
                activeNotification,
                this,
                title,
                body,
                buildPerson(notification.agentName, notification.agentPhotoUrl),
                replyIntent
            )
            // A failed update falls back to postReply under the same id, which builds its own
            // fresh builder instead of reusing this one.
            if (!wasUpdated) {
                postReply(notificationId, notification)
            }
        }
    }

    private fun createReplyIntent(
        notificationId: Int,
        conversationId: String
    ) = Intent(
        context,
        ConversationNotificationReplyReceiver::class.java
    ).apply {
        action = "com.melvinia.beacon.ui.ACTION_REPLY"
        putExtra("com.melvinia.beacon.ui.EXTRA_CONVERSATION_ID", conversationId)
        putExtra("android.intent.extra.NOTIFICATION_ID", notificationId)
    }

    // Shows the message in the conversation notification that is still active; does nothing if there is none.
    fun updateWithMessage(id: Int, conversationId: String, message: String) {
        // The caller supplies the notification id directly, so it must match the id derived from
        // this conversation for the lookup to find it. No title is passed, and the default person
        // stands in for an agent.
        val notification = androidNotifications.findActiveNotification(id) ?: return
        createNotificationBuilder(conversationId).apply {
            notificationHelper.updateActiveNotification(
                id,
                notification,
                this,
                body = message,
                person = notificationHelper.createDefaultPerson(),
                intent = createReplyIntent(id, conversationId)
            )
        }
    }

    /**
     * Null and empty names fall back to the default conversation agent name, and the photo URL is
     * passed through unchanged.
     */
    private fun buildPerson(name: String?, photoUrl: String?): Person {
        val originalName = name.takeIf { !it.isNullOrEmpty() }
            ?: stringResolver.conversationDefaultAgentName()
        return notificationHelper.createAgentPerson(context, originalName, photoUrl)
    }

    private fun createNotificationBuilder(conversationId: String) =
        notificationHelper.createBaseBuilder(
            intent = Intent().setClassName(context, CONVERSATION_ACTIVITY)
                .putExtra("com.melvinia.beacon.ui.EXTRA_CONVERSATION_ID", conversationId),
            channelId = stringResolver.notificationChannelId(),
        )

    /**
     * A conversation id hashing to -7 and one hashing to 7 both get id 7, and repeated calls with
     * one conversation id always give the same id.
     */
    private fun notificationId(conversationId: String) = abs(conversationId.hashCode())

    companion object {
        /** The conversation screen, opened by class name. */
        const val CONVERSATION_ACTIVITY = "com.melvinia.beacon.internal.presentation.ui.conversation.ConversationActivity"
    }
}
