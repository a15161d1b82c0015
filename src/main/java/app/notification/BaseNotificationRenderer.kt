/*
 * Supplies the shared notification plumbing for renderers. createBaseBuilder prepares a builder
 * with the brand colour, small icon, sound and tap intent. showNotification fills that builder
 * with the title, message and actions and posts it through NotificationHelper. Subclasses supply
 * the actions through addReplyAction and addMarkAsReadAction, and showNotification calls them on
 * the same builder before building it. Cancelling a notification is passed straight through to
 * NotificationHelper.
 */
package app.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat

import app.callbacks.NotificationHelper
import app.ui.ColorScheme
import app.ui.StringResolver

import com.melvinia.beacon.ui.R

abstract class BaseNotificationRenderer(
    protected val context: Context,
    private val beaconColors: ColorScheme,
    protected val stringResolver: StringResolver,
    protected val androidNotifications: NotificationHelper
) : NotificationRenderer {

    override fun createBaseBuilder(onPressLaunchActivityIntent: Intent, channelId: String): NotificationCompat.Builder {
        // Android ignores extras when matching PendingIntents, so a time-based request code gives
        // each content intent its own PendingIntent and extras.
        val contentIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            onPressLaunchActivityIntent,
            androidNotifications.baseFlags
        )

        val notificationBuilder = NotificationCompat.Builder(
            context,
            channelId
        ).apply {
            // Both the accent colour and the default person's icon tint come from
            // beaconColors.primaryColor.
            setColor(beaconColors.primaryColor)
            setSmallIcon(R.drawable.hs_beacon_ic_notification)
            // Tapping the notification both fires contentIntent and dismisses the notification.
            setAutoCancel(true)
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            setContentIntent(contentIntent)
        }
        return notificationBuilder
    }

    override fun cancelNotification(notificationId: Int) {
        androidNotifications.cancelNotification(notificationId)
    }

    override fun createDefaultPerson(): Person =
        Person.Builder()
            .setName(stringResolver.defaultUsersName())
            .setIcon(
                IconCompat.createWithResource(
                    context,
                    R.drawable.hs_beacon_ic_push_nofication_user
                ).setTint(beaconColors.primaryColor)
            ).build()

    override fun showNotification(
        notificationId: Int,
        notificationBuilder: NotificationCompat.Builder,
        title: String,
        message: String,
        person: Person?,
        repliedMessageIntent: Intent?
    ) {
        // The message gets full HTML formatting and the title the compact form. Both accept null
        // and come back trimmed.
        val messageText = formatText(message)
        val titleText = formatCompactText(title)

        // Without a person no MessagingStyle is attached, and the notification shows only the
        // plain title and text set below.
        if (person != null) {
            val style = NotificationCompat.MessagingStyle(person)
            style.setConversationTitle(titleText)
            style.addMessage(
                messageText,
                System.currentTimeMillis(),
                person
            )
            // setBuilder attaches the style to notificationBuilder, so the style is applied when
            // that builder is built.
            style.setBuilder(notificationBuilder)
        }

        if (repliedMessageIntent != null) {
            addReplyAction(repliedMessageIntent, notificationBuilder)
        }
        // Mark-as-read is added on every call, while the reply action is added only when a reply
        // intent is given.
        addMarkAsReadAction(notificationId, notificationBuilder)

        notificationBuilder.apply {
            setContentTitle(titleText)
            setContentText(messageText)
        }

        androidNotifications.postNotification(notificationId, notificationBuilder.build())
    }

    companion object
}
