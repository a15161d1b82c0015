package com.melvinia.beacon.internal.data.realtime.pusher

import com.pusher.client.channel.PresenceChannelEventListener
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.User
import timber.log.Timber

/**
 * Forwards the private channel's events (name, JSON data) to [onEvent], normally
 * RealtimeEventHandler.handle. authError is set when the channel could not be authorized.
 */
internal class PusherPrivateChannelEventListener(
    private val onEvent: (eventName: String, data: String) -> Unit
) : PrivateChannelEventListener {

    @Volatile
    var authError = false

    override fun onEvent(event: PusherEvent) {
        onEvent(event.eventName, event.data.orEmpty())
    }

    override fun onSubscriptionSucceeded(channelName: String) {
        Timber.d("Subscribed to $channelName")
    }

    override fun onAuthenticationFailure(message: String?, e: Exception?) {
        Timber.w(e, "Private channel auth failed: $message")
        authError = true
    }
}

/** As the private listener, for the presence channel (agent joined, typing). */
internal class PusherPresenceChannelEventListener(
    private val onEvent: (eventName: String, data: String) -> Unit
) : PresenceChannelEventListener {

    @Volatile
    var authError = false

    override fun onEvent(event: PusherEvent) {
        onEvent(event.eventName, event.data.orEmpty())
    }

    override fun onSubscriptionSucceeded(channelName: String) {
        Timber.d("Subscribed to $channelName")
    }

    override fun onAuthenticationFailure(message: String?, e: Exception?) {
        Timber.w(e, "Presence channel auth failed: $message")
        authError = true
    }

    override fun onUsersInformationReceived(channelName: String?, users: MutableSet<User>?) = Unit

    override fun userSubscribed(channelName: String?, user: User?) = Unit

    override fun userUnsubscribed(channelName: String?, user: User?) = Unit
}
