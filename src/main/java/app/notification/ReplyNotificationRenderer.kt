/*
 * Renders chat notifications with reply and mark-as-read actions and can extend a notification
 * already on screen. updateActiveNotification rebuilds the conversation from the active
 * notification's MessagingStyle through copyMessagingStyle and appendHistory. It then appends the
 * new message, reattaches the actions and reposts under the same id without alerting again. When
 * the active notification carries no MessagingStyle, it posts nothing and returns false.
 */
package app.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput

import app.callbacks.NotificationHelper
import app.ui.ColorScheme
import app.ui.StringResolver

import com.melvinia.beacon.internal.presentation.push.receiver.MarkAsReadReceiver
import com.melvinia.beacon.ui.R

class ReplyNotificationRenderer(
    context: Context,
    beaconColors: ColorScheme,
    stringResolver: StringResolver,
    androidNotifications: NotificationHelper
) :
    BaseNotificationRenderer(
        context,
        beaconColors,
        stringResolver,
        androidNotifications
    ) {
    override fun addReplyAction(
        messageReplyIntent: Intent,
        builder: NotificationCompat.Builder
    ) {
        val replyLabel: String = stringResolver.replyActionLabel()

        // The typed reply is stored in the RemoteInput result bundle under this key, so whatever
        // reads the reply has to use the same string.
        val remoteInput: RemoteInput = RemoteInput.Builder(
            "com.melvinia.beacon.ui.NOTIFICATION_KEY_REPLY"
        ).setLabel(replyLabel).build()

        // The system writes the typed reply into this intent, so the PendingIntent has to be
        // mutable. A time-based request code gives each reply action its own PendingIntent.
        val repliedMessagePendingIntent: PendingIntent = PendingIntent.getBroadcast(
            context,
            System.currentTimeMillis().toInt(),
            messageReplyIntent,
            androidNotifications.mutableFlags
        )

        val action = NotificationCompat.Action.Builder(
            R.drawable.hs_beacon_notif_action_reply,
            replyLabel,
            repliedMessagePendingIntent
        )
            .addRemoteInput(remoteInput)
            .build()
        builder.addAction(action)
    }

    override fun addMarkAsReadAction(
        notificationId: Int,
        builder: NotificationCompat.Builder
    ) {
        val markAsReadIntent = Intent(context, MarkAsReadReceiver::class.java).apply {
            // The notification id travels as an extra on the broadcast.
            putExtra("android.intent.extra.NOTIFICATION_ID", notificationId)
        }

        // The request code is the notification id, so each notification gets its own
        // PendingIntent. Repeated calls for the same id map to the same one, and how its extras
        // are handled then depends on pendingFlags.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            notificationId,
            markAsReadIntent,
            androidNotifications.pendingFlags
        )

        // The mark-as-read semantic action lets the system identify this button as marking the
        // conversation read.
        val markAsReadAction = NotificationCompat.Action.Builder(
            android.R.drawable.ic_notification_clear_all,
            stringResolver.markAsReadActionLabel(),
            pendingIntent
        ).setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_MARK_AS_READ).build()

        builder.addAction(markAsReadAction)
    }

    private fun appendHistory(
        messageHistory: MutableList<NotificationCompat.MessagingStyle.Message>?,
        style: NotificationCompat.MessagingStyle
    ) {
        if (messageHistory.isNullOrEmpty()) {
            return
        }

        // Drop the oldest message once five are kept
        if (messageHistory.size >= 5) {
            messageHistory.removeAt(0)
        }

        // Each message is recreated from its text, timestamp and person only, so no other field of
        // the original message is carried over.
        messageHistory.forEach { message ->
            style.addMessage(
                NotificationCompat.MessagingStyle.Message(
                    message.text,
                    message.timestamp,
                    message.person
                )
            )
        }
    }

    private fun copyMessagingStyle(activeNotification: Notification): NotificationCompat.MessagingStyle? {
        return NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(
            activeNotification
        )?.let { extractedStyle ->
            NotificationCompat.MessagingStyle(createDefaultPerson()).also {
                it.setConversationTitle(extractedStyle.conversationTitle)
                appendHistory(extractedStyle.messages, it)
            }
        }
    }

    override fun updateActiveNotification(
        notificationId: Int,
        activeNotification: Notification,
        notificationBuilder: NotificationCompat.Builder,
        title: String?,
        message: String,
        sender: Person,
        repliedMessageIntent: Intent?
    ): Boolean {
        val messageText = formatText(message)
        val titleText = formatCompactText(title)

        // With no MessagingStyle on the active notification, nothing is posted and false is
        // returned. This happens before any action is added to the builder.
        val style = copyMessagingStyle(activeNotification) ?: return false

        // A null title keeps the conversation title copied from the active notification.
        titleText?.let { style.setConversationTitle(it) }

        style.addMessage(
            NotificationCompat.MessagingStyle.Message(
                messageText,
                System.currentTimeMillis(),
                sender
            )
        )

        if (repliedMessageIntent != null) {
            addReplyAction(repliedMessageIntent, notificationBuilder)
        }
        addMarkAsReadAction(notificationId, notificationBuilder)

        titleText?.let { notificationBuilder.setContentTitle(it) }
        notificationBuilder.setStyle(style)
        // Reposting under the same id then updates the notification without sounding or vibrating
        // again.
        notificationBuilder.setOnlyAlertOnce(true)

        val notification = notificationBuilder.build()
        androidNotifications.postNotification(notificationId, notification)
        return true
    }
}
