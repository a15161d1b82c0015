/*
 * Implements the Pusher client's ChannelAuthorizer by asking PusherAuthenticator for a channel
 * token. It keeps a failure flag that stays set until resetAuthErrorFlags clears it.
 */
package com.melvinia.beacon.internal.data.realtime.pusher

import app.chat.typing.PusherAuthenticator
import com.pusher.client.AuthorizationFailureException
import com.pusher.client.ChannelAuthorizer

/**
 * Authorizes private and presence channels through the chat API. A failure is remembered until
 * resetAuthErrorFlags, so PusherService can retry the subscriptions.
 */
internal class PusherAuthorizer(
    private val authenticator: PusherAuthenticator
) : ChannelAuthorizer {

    /**
     * The flag may be set on one thread and read on another; volatile makes the write visible to
     * the reader.
     */
    @Volatile
    private var authError = false

    override fun authorize(channelName: String?, socketId: String?): String =
        when (val result = authenticator.authenticatePusherChannel(channelName, socketId)) {
            is PusherAuthenticator.PusherAuthResult.Success -> result.token
            is PusherAuthenticator.PusherAuthResult.Error -> {
                authError = true
                // Throwing is how a ChannelAuthorizer reports failure; the message comes from the
                // authenticator's error.
                throw AuthorizationFailureException(result.message)
            }
        }

    fun hasAuthErrorOccurred(): Boolean = authError

    fun resetAuthErrorFlags() {
        authError = false
    }
}
