/*
 * Wraps NotificationManager so that posting, cancelling and looking up notifications behave the
 * same across Android versions, and prepares PendingIntent flag sets for callers. postNotification
 * checks that notifications are enabled, then has the channels creator ensure the channels exist
 * before calling notify.
 */
package app.callbacks

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.os.Build
import com.melvinia.common.utils.AndroidVersion

/**
 * Helps with the displaying of Notifications on the distinct versions of Android
 */
class NotificationHelper(
    private val notificationManager: NotificationManager,
    private val channelsCreator: Listener
) {

    // Up to Android M notifications are treated as enabled
    private fun canNotify() =
        AndroidVersion.M.orLower() ||
                notificationManager.areNotificationsEnabled()

    fun postNotification(id: Int, notification: Notification) {
        if (canNotify()) {
            channelsCreator.createChannels()
            notificationManager.notify(id, notification)
        }
    }

    fun cancelNotification(id: Int) {
        notificationManager.cancel(id)
    }
    fun findActiveNotification(id: Int): Notification? {
        // activeNotifications is available from API 23 on, so lower versions get null even when a
        // notification with this id is showing.
        if (AndroidVersion.M.orGreater()) {
            return notificationManager.activeNotifications
                .find { it.id == id }?.notification
        }
        return null
    }

    // PendingIntent flags for one-shot intents
    val baseFlags: Int =
        if (AndroidVersion.M.orGreater()) PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        else PendingIntent.FLAG_ONE_SHOT

    val pendingFlags: Int =
        if (AndroidVersion.M.orGreater()) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        else PendingIntent.FLAG_UPDATE_CURRENT
    /**
     * FLAG_MUTABLE exists from Android S (API 31) on; below that, UPDATE_CURRENT is used on its
     * own.
     */
    val mutableFlags: Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        else PendingIntent.FLAG_UPDATE_CURRENT
}
