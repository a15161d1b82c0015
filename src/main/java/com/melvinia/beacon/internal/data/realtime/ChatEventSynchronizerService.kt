/*
 * Links a message-count checker to the Pusher connection, running both between start and stop.
 */
package com.melvinia.beacon.internal.data.realtime

import com.melvinia.beacon.internal.data.realtime.pusher.PusherService

internal class ChatEventSynchronizerService(
    private val messageCountChecker: MessageCountChecker,
    private val pusherService: PusherService
) {
    fun start() {
        // Each checker callback lets Pusher refresh its connection only if needed.
        messageCountChecker.start {
            pusherService.refreshConnectionIfNeeded()
        }

        pusherService.connect()
    }

    fun stop() {
        // Stop undoes start in reverse order: disconnect first, then halt the checker.
        pusherService.disconnect()
        messageCountChecker.stop()
    }
}
