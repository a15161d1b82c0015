/*
 * Posts, updates and cancels the system notification for a chat, keyed by an id derived from the
 * chat id, so every event for one chat lands on the same notification. A reply either posts a
 * fresh notification or extends the one already showing, and falls back to a fresh post when the
 * update reports failure. The chat-ended event only replaces a notification that is still active,
 * while inactivity posts without checking. Building and showing go through notificationHelper, and
 * active-notification lookup, pending-intent flags and raw posting go through
 * androidNotifications. Every builder opens the chat screen on the chat channel from the string
 * resolver.
 */
package notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.Person
import app.callbacks.ChatNotification
import app.callbacks.NotificationHelper
import app.notification.NotificationRenderer
import app.ui.StringResolver
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.presentation.push.receiver.ChatNotificationReplyReceiver
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity
import com.melvinia.beacon.ui.BeaconActivity
import kotlin.math.abs

internal class ChatNotifier(
    private val context: Context,
    private val beaconDatastore: BeaconDatastore,
    private val notificationHelper: NotificationRenderer,
    private val stringResolver: StringResolver,
    private val androidNotifications: NotificationHelper
) {

    fun cancelNotification(chatId: String) {
        notificationHelper.cancelNotification(notificationId(chatId))
    }

    /**
     * The lookup decides between posting anew and adding to the notification already on screen, so
     * several replies in one chat share a single notification.
     */
    fun showChatReply(chatReplyNotification: ChatNotification.BeaconChatReplyNotification) {
        val notificationId = notificationId(chatReplyNotification.chatId)
        val activeNotification =
            androidNotifications.findActiveNotification(notificationId)

        if (activeNotification == null) {
            postChatReply(notificationId, chatReplyNotification)
        } else {
            updateChatReply(activeNotification, notificationId, chatReplyNotification)
        }
    }

    /**
     * Acts only while a chat notification is still showing, so an ended chat never raises a new
     * alert. With previous messages enabled, a tap reopens the chat in its ended state; otherwise
     * it opens the home screen with the stored signature.
     */
    fun showChatEnded(chatEndedNotification: ChatNotification.BeaconChatEndedNotification) {
        val notificationId = notificationId(chatEndedNotification.chatId)

        val activeNotification =
            androidNotifications.findActiveNotification(notificationId)
        if (activeNotification == null) return

        val contentIntent = if (beaconDatastore.enablePreviousMessages) {
            ChatActivity.createIntent(context, isChatEnded = true)
        } else {
            BeaconActivity.homeIntent(context, beaconDatastore.signature, "")
        }

        val pendingIntent =
            PendingIntent.getActivity(context, 0, contentIntent, androidNotifications.pendingFlags)
        val notificationBuilder = createNotificationBuilder()
        notificationBuilder.setContentTitle(stringResolver.chatEndedTitle())
        notificationBuilder.setContentText(chatEndedNotification.body)
        notificationBuilder.setContentIntent(pendingIntent)
        // The replacement reuses the same id, and only-alert-once keeps an already shown
        // notification from sounding again.
        notificationBuilder.setOnlyAlertOnce(true)
        androidNotifications.postNotification(notificationId, notificationBuilder.build())
    }

    /**
     * No active-notification check is made here, so this posts whether or not one is showing,
     * under the same id as the chat's other notifications.
     */
    fun showInactivity(inactivityNotification: ChatNotification.BeaconChatInactivityNotification) {
        val notificationId = notificationId(inactivityNotification.chatId)

        notificationHelper.showNotification(
            notificationId,
            createNotificationBuilder(),
            stringResolver.chatInactivityNotificationTitle(),
            inactivityNotification.body
        )
    }

    /**
     * A null title falls back to the default agent-replied title. The reply intent carries the
     * notification id as an extra for ChatNotificationReplyReceiver.
     */
    private fun postChatReply(notificationId: Int, chatReplyNotification: ChatNotification.BeaconChatReplyNotification) {
        val person = buildPerson(chatReplyNotification.agentName, chatReplyNotification.agentPhotoUrl)
        notificationHelper.showNotification(
            notificationId = notificationId,
            defaultBuilder = createNotificationBuilder(),
            title = chatReplyNotification.title ?: stringResolver.agentRepliedDefaultTitle(),
            body = chatReplyNotification.body,
            person = person,
            intent = createReplyIntent(notificationId)
        )
    }

    private fun updateChatReply(
        activeNotification: Notification,
        notificationId: Int,
        chatReplyNotification: ChatNotification.BeaconChatReplyNotification
    ) {
        val wasUpdated = notificationHelper.updateActiveNotification(
            notificationId = notificationId,
            activeNotification = activeNotification,
            defaultBuilder = createNotificationBuilder(),
            body = chatReplyNotification.body,
            person = buildPerson(chatReplyNotification.agentName, chatReplyNotification.agentPhotoUrl),
            intent = createReplyIntent(notificationId)
        )

        // When the renderer reports that it could not update the active notification, a new one is
        // posted under the same id instead.
        if (!wasUpdated) {
            postChatReply(notificationId, chatReplyNotification)
        }
    }

    /**
     * Null and empty names both fall back to the default agent name, and the photo URL is passed
     * on as given, including null.
     */
    private fun buildPerson(name: String?, photoUrl: String?): Person {
        val originalName = name.takeIf { !it.isNullOrEmpty() } ?: stringResolver.chatNotificationDefaultAgentName()
        return notificationHelper.createAgentPerson(context, originalName, photoUrl)
    }

    private fun createReplyIntent(
        notificationId: Int,
    ) = Intent(
        context,
        ChatNotificationReplyReceiver::class.java
    ).apply {
        action = "com.melvinia.beacon.ui.ACTION_CHAT_REPLY"
        putExtra("android.intent.extra.NOTIFICATION_ID", notificationId)
    }

    private fun createNotificationBuilder() =
        notificationHelper.createBaseBuilder(
            intent = chatIntent(),
            channelId = stringResolver.chatChannelId(),
        )

    private fun chatIntent() = ChatActivity.createIntent(context)

    // Shows the message in the chat notification that is still active; does nothing if there is none.
    fun updateWithMessage(notificationId: Int, message: String) {
        val activeNotification =
            androidNotifications.findActiveNotification(notificationId) ?: return

        // No agent name or photo is available here, so the default person is used and the title is
        // left unchanged.
        notificationHelper.updateActiveNotification(
            notificationId = notificationId,
            activeNotification = activeNotification,
            defaultBuilder = createNotificationBuilder(),
            body = message,
            person = notificationHelper.createDefaultPerson(),
            intent = createReplyIntent(notificationId)
        )
    }

    /**
     * The same chat id always gives the same id. A chatId whose hashCode is -42 and one whose
     * hashCode is 42 both map to 42.
     */
    private fun notificationId(chatId: String) = abs(chatId.hashCode())
}
