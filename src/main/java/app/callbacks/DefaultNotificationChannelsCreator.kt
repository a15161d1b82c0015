/*
 * Registers the two notification channels the app posts to, both with default importance. It skips
 * any channel whose id already exists, so createChannels can run before every post without
 * replacing an existing channel's settings.
 */
package app.callbacks

import android.app.NotificationChannel
import android.app.NotificationManager
import app.ui.StringResolver

/**
 * For API >= 26
 */
class DefaultNotificationChannelsCreator(
    private val notificationManager: NotificationManager,
    private val stringResolver: StringResolver
) : Listener {

    override fun createChannels() {
        createChannel(stringResolver.chatChannelId(), stringResolver.chatNotificationChannelId())
        createChannel(
            stringResolver.notificationChannelId(),
            stringResolver.notificationChannelName()
        )
    }

    private fun createChannel(channelId: String, channelName: String) {
        // Only create the channel if no channel with this id exists yet
        notificationManager.notificationChannels.find { it?.id == channelId } ?: run {
            // This importance applies only when the channel is first created; an existing channel
            // with the same id keeps its current importance.
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Create a notification channel
            val createdChannel = NotificationChannel(channelId, channelName, importance)
            notificationManager.createNotificationChannel(createdChannel)
        }
    }
}
