/*
 * Keeps a chat's realtime link over the Pusher client: connect() opens the connection, and when
 * the listener sees CONNECTED, a background coroutine reads the chat envelope from cache and
 * subscribes to the presence and private channels it names. The channel names are shared mutable
 * state: that coroutine sets them, disconnect() clears them, and isPresenceChannelsReady() and
 * sendUserTyping() read them. refreshConnectionIfNeeded() checks auth error flags on the
 * authorizer and both listeners, then either resubscribes or reconnects. disconnect() clears those
 * flags, and typing events go out on the presence channel through a throttler.
 */
package com.melvinia.beacon.internal.data.realtime.pusher

import app.cache.FetchPolicy.CACHE
import app.chat.data.ChatRepository
import com.melvinia.common.json.JsonParser
import app.ui.ClickThrottler
import com.melvinia.beacon.internal.data.realtime.EventType.AGENT_JOINED
import com.melvinia.beacon.internal.data.realtime.EventType.CHAT_ENDED
import com.melvinia.beacon.internal.data.realtime.EventType.CUSTOMER_INACTIVE
import com.melvinia.beacon.internal.data.realtime.EventType.EVENT_ADDED
import com.melvinia.beacon.internal.data.realtime.EventType.MESSAGE_ADDED
import com.melvinia.beacon.internal.data.realtime.EventType.MESSAGE_UPDATED
import com.melvinia.beacon.internal.data.realtime.EventType.USER_STOPPED_TYPING
import com.melvinia.beacon.internal.data.realtime.EventType.USER_TYPING
import com.melvinia.beacon.internal.data.realtime.RealTimeEventUserWrapper
import com.melvinia.beacon.internal.data.realtime.RealTimeEventWithUserApiWrapper
import com.melvinia.beacon.internal.data.remote.chat.UserApi
import com.pusher.client.Pusher
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionState.CONNECTED
import com.pusher.client.connection.ConnectionState.DISCONNECTED
import com.pusher.client.connection.ConnectionStateChange
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

internal class PusherService(
    private val chatRepository: ChatRepository,
    private val presenceListener: PusherPresenceChannelEventListener,
    private val privateListener: PusherPrivateChannelEventListener,
    private val pusherAuthorizer: PusherAuthorizer,
    private val pusher: Pusher,
    parser: JsonParser,
    ioContext: CoroutineContext = Dispatchers.IO,
    job: Job = Job(),
    private val triggerThrottler: ClickThrottler = ClickThrottler(100L)
) {

    /**
     * Used only to serialize the typing payload in sendUserTyping.
     */
    private val realTimeUserParser = parser.adapter(RealTimeEventWithUserApiWrapper::class.java)

    /**
     * Exceptions thrown in coroutines launched on backgroundScope are logged here instead of going
     * to the default handler.
     */
    private val logExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Timber.e(throwable, "PusherService CoroutineExceptionHandler Caught $throwable")
    }
    /**
     * Cancelling the supplied job cancels any envelope fetch still running in this scope.
     */
    private val backgroundScope = CoroutineScope(ioContext + logExceptionHandler + job)

    /**
     * An empty name means no envelope has been applied since creation or the last disconnect(), so
     * isPresenceChannelsReady() returns false.
     */
    internal var presenceChannelName = ""
    private var privateChannelName = ""

    /**
     * These names are bound to privateListener when the private channel is subscribed, so an event
     * missing here is never delivered to it.
     */
    private val privateChatEvents = arrayOf(
        MESSAGE_ADDED.toString(),
        MESSAGE_UPDATED.toString(),
        EVENT_ADDED.toString(),
        CHAT_ENDED.toString(),
        CUSTOMER_INACTIVE.toString()
    )

    /**
     * Bound to presenceListener on subscribe, in the same way as the private list.
     */
    private val presenceChatEvents = arrayOf(
        AGENT_JOINED.toString(),
        USER_TYPING.toString(),
        USER_STOPPED_TYPING.toString()
    )

    private val connectionEventListener = object : ConnectionEventListener {
        override fun onConnectionStateChange(connectionStateChange: ConnectionStateChange) {
            Timber.d(
                "State changed to ${connectionStateChange.currentState} " +
                        "from ${connectionStateChange.previousState}"
            )

            // Only CONNECTED starts work (subscription); every other state is just logged.
            when (connectionStateChange.currentState) {
                CONNECTED -> onConnected()
                DISCONNECTED -> Timber.d("Pusher Disconnected")
                else -> Timber.d("Pusher IN_FLIGHT")
            }
        }

        override fun onError(message: String?, code: String?, e: Exception?) {
            Timber.w(e, "There was a problem connecting! $code : $message")
        }
    }

    private fun isConnected(): Boolean {
        return pusher.connection.state == CONNECTED
    }

    private fun onConnected() {
        // Subscribe to private and presence chat channels when connected
        Timber.i("Pusher Connected. Next: authenticate and subscribe to private and presence channels")
        requestAuthTokensAndSubscribe()
    }

    private fun requestAuthTokensAndSubscribe() {
        backgroundScope.launch {
            // Fetch auth tokens from the cache
            val chatEnvelope = chatRepository.getChatEnvelope(CACHE)
            // If the cache holds no envelope, nothing is subscribed and the channel names keep
            // their previous values.
            chatEnvelope?.let {
                presenceChannelName = it.pusherPresence
                privateChannelName = it.pusherPrivate
                // Both helpers skip channels the client already holds, so calling this again after
                // a reconnect or refresh does not subscribe twice.
                subscribeToPresenceChannel(presenceChannelName)
                subscribeToPrivateChannel(privateChannelName)
            }
        }
    }

    /**
     * Clearing every flag means refreshConnectionIfNeeded() does nothing until a new auth error is
     * recorded.
     */
    private fun resetAuthAndListenerErrors() {
        pusherAuthorizer.resetAuthErrorFlags()
        presenceListener.authError = false
        privateListener.authError = false
    }

    private fun subscribeToPresenceChannel(channelName: String) {
        // Subscribe only if not already subscribed
        val presenceChannel = pusher.getPresenceChannel(channelName)
        // A null result means the client holds no such channel, so it is subscribed. Otherwise
        // only its subscription state is logged.
        if (presenceChannel == null) {
            pusher.subscribePresence(channelName, presenceListener, *presenceChatEvents)
        } else {
            Timber.d("presenceChannel $channelName isSubscribed? ${presenceChannel.isSubscribed}")
        }
    }

    private fun subscribeToPrivateChannel(channelName: String) {
        // Subscribe only if not already subscribed
        val privateChannel = pusher.getPrivateChannel(channelName)
        if (privateChannel == null) {
            pusher.subscribePrivate(channelName, privateListener, *privateChatEvents)
        } else {
            Timber.d("privateChannel $channelName isSubscribed? ${privateChannel.isSubscribed}")
        }
    }

    fun connect() {
        // ConnectionState.ALL makes the listener get every state change, including the CONNECTED
        // one that triggers subscription.
        pusher.connect(connectionEventListener, ConnectionState.ALL)
    }

    fun disconnect() {
        pusher.disconnect()
        // The names and flags are reset after the disconnect so the next connect() starts from a
        // blank state and readiness reports false.
        presenceChannelName = ""
        privateChannelName = ""
        resetAuthAndListenerErrors()
    }

    /**
     * All four conditions must hold. For example, right after disconnect() the name is empty and
     * the result is false without querying the client.
     */
    fun isPresenceChannelsReady(): Boolean = presenceChannelName.isNotEmpty() &&
            pusher.getPresenceChannel(presenceChannelName) != null &&
            pusher.getPresenceChannel(presenceChannelName)?.isSubscribed == true &&
            isConnected()

    internal fun refreshConnectionIfNeeded() {
        // Re-authenticate manually when an auth error has occurred
        if (pusherAuthorizer.hasAuthErrorOccurred() ||
            presenceListener.authError ||
            privateListener.authError
        ) {
            Timber.d("Re-Auth Pusher due to auth error")

            // When connected, only a fresh subscribe from the cached envelope is needed. Otherwise
            // connect(), whose CONNECTED callback subscribes. The error flags are not cleared on
            // either path.
            if (isConnected()) {
                requestAuthTokensAndSubscribe()
            } else {
                connect()
            }
        }
    }

    fun sendUserTyping(customer: UserApi, isTyping: Boolean) {
        triggerThrottler.throttle {
            // true sends USER_TYPING.eventName and false sends USER_STOPPED_TYPING.eventName, with
            // the customer wrapped twice and serialized as JSON. The channel is looked up by
            // presenceChannelName, so this relies on isPresenceChannelsReady() being true.
            pusher.getPresenceChannel(presenceChannelName).trigger(
                if (isTyping) USER_TYPING.eventName else USER_STOPPED_TYPING.eventName,
                realTimeUserParser.toJson(RealTimeEventWithUserApiWrapper(RealTimeEventUserWrapper(customer)))
            )
        }
    }
}
