/*
 * Maps the realtime event names the chat listens for to enum constants, and maps them back through
 * fromEventName.
 */
package com.melvinia.beacon.internal.data.realtime

/**
 * Realtime event names. Channels are subscribed by toString() (= eventName); the customer's typing
 * events are client events, hence their "client-" prefix.
 */
enum class EventType(val eventName: String) {
    MESSAGE_ADDED("message-added"),
    MESSAGE_UPDATED("message-updated"),
    EVENT_ADDED("event-added"),
    CHAT_ENDED("chat-ended"),
    CUSTOMER_INACTIVE("customer-inactive"),
    AGENT_JOINED("agent-joined"),
    USER_TYPING("client-typing"),
    USER_STOPPED_TYPING("client-stopped-typing");

    override fun toString(): String = eventName

    companion object {
        /**
         * Returns null for any name not listed, including one that differs only in case.
         */
        fun fromEventName(name: String): EventType? = values().firstOrNull { it.eventName == name }
    }
}
