/*
 * Adapts the Pusher channel callbacks to a plain (name, data) function. Only events and
 * authorization failures do anything; presence member updates are ignored. A null event body is
 * passed on as an empty string, which RealtimeEventParser.parse reads as {}.
 */
package com.melvinia.beacon.internal.data.realtime.pusher

import com.pusher.client.channel.PresenceChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.User
import timber.log.Timber

/**
 * Forwards a chat channel's events (name, JSON data) to [onEvent], normally
 * RealtimeEventHandler.handle. authError is set when the channel could not be authorized.
 * The presence listener interface extends the private one, so this class serves both channels.
 */
internal class PusherPresenceChannelEventListener(
    private val onEvent: (eventName: String, data: String) -> Unit
) : PresenceChannelEventListener {

    /**
     * Set from the library callback and read elsewhere, hence volatile. Nothing in this class
     * resets it.
     */
    @Volatile
    var authError = false

    override fun onEvent(event: PusherEvent) {
        onEvent(event.eventName, event.data.orEmpty())
    }

    override fun onSubscriptionSucceeded(channelName: String) {
        Timber.d("Subscribed to $channelName")
    }

    override fun onAuthenticationFailure(message: String?, e: Exception?) {
        Timber.w(e, "Channel auth failed: $message")
        authError = true
    }

    override fun onUsersInformationReceived(channelName: String?, users: MutableSet<User>?) = Unit

    override fun userSubscribed(channelName: String?, user: User?) = Unit

    override fun userUnsubscribed(channelName: String?, user: User?) = Unit
}

/**
 * The same class under a second name, for use on the private channel.
 */
internal typealias PusherPrivateChannelEventListener = PusherPresenceChannelEventListener
