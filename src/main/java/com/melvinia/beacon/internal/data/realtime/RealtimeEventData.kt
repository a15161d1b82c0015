/*
 * A sealed set of chat actions decoded from realtime events, so a when over it must cover every
 * case. It sits beside the JSON wrapper that carries an event's user.
 */
package com.melvinia.beacon.internal.data.realtime

import app.chat3.ChatSessionState.EndReason
import com.melvinia.beacon.internal.data.remote.chat.UserApi

/** A realtime event as the chat acts on it (RealtimeEventParser makes them). */
sealed class RealtimeEventData {
    data class AddMessage(val eventId: String, val chatId: String) : RealtimeEventData()
    data class UpdateMessage(val eventId: String, val chatId: String) : RealtimeEventData()
    object InactivityCustomer : RealtimeEventData()
    data class AgentJoined(val agent: UserApi?) : RealtimeEventData()
    data class EndChat(val chatId: String, val reason: EndReason) : RealtimeEventData()
    data class AgentLeft(val chatId: String) : RealtimeEventData()
    data class AgentTyping(val isNote: Boolean) : RealtimeEventData()
    data class AgentTypingStopped(val isNote: Boolean) : RealtimeEventData()
}

/** The user of a typing or agent-joined event: {"data": {"user": {...}}}. */
data class RealTimeEventWithUserApiWrapper(val data: RealTimeEventUserWrapper)

/**
 * Holds the user object found under data.user. RealtimeEventPayloadApi uses it directly as its
 * data field.
 */
data class RealTimeEventUserWrapper(val user: UserApi)
