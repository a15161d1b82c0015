/*
 * Starts one chat server lazily on first access and points the SDK's chat API and realtime host
 * properties at it, so touching server before the SDK starts sets them.
 */
package com.melvinia.beacon

import stubs.chat.ChatServer

/** The chat API and realtime stand-in, one per test run, with the settings pointing the SDK at it. */
object ChatStandIn {
    val server: ChatServer by lazy {
        ChatServer().apply { start(0) }.also {
            System.setProperty("beacon.chatApiUrl", it.url())
            System.setProperty("beacon.pusherHost", it.pusherHost())
        }
    }
}
