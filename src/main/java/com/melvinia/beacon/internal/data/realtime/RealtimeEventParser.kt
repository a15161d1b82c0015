/*
 * Turns a realtime event name and its JSON body into a RealtimeEventData. The name picks the case
 * first, so unknown names are dropped before any parsing. The body is read into one flat payload
 * whose fields are all optional; each case takes only the fields it needs, and missing ids become
 * empty strings.
 */
package com.melvinia.beacon.internal.data.realtime

import app.chat3.ChatSessionState.EndReason
import com.melvinia.common.json.JsonParser
import timber.log.Timber

/**
 * Reads a realtime event (its name and JSON data). Data fields: chatId, eventId, action
 * ("agent_left" on event-added), reason (an EndReason name on chat-ended), isNote (typing) and
 * data.user (agent-joined, typing). Returns null for unknown names and unreadable data.
 */
internal class RealtimeEventParser(parser: JsonParser) {

    private val adapter = parser.adapter(RealtimeEventPayloadApi::class.java)

    fun parse(eventName: String, data: String): RealtimeEventData? {
        val type = EventType.fromEventName(eventName) ?: return null
        val payload = try {
            // A blank body is read as an empty object, so events without data still produce their
            // case with default fields.
            adapter.fromJson(data.ifBlank { "{}" })
        } catch (e: Exception) {
            Timber.w(e, "Unreadable realtime event $eventName")
            null
        } ?: return null
        val chatId = payload.chatId.orEmpty()
        return when (type) {
            EventType.MESSAGE_ADDED -> RealtimeEventData.AddMessage(payload.eventId.orEmpty(), chatId)
            EventType.MESSAGE_UPDATED -> RealtimeEventData.UpdateMessage(payload.eventId.orEmpty(), chatId)
            // An event-added whose action is agent_left becomes AgentLeft. Any other action, or
            // none, is treated as a new message.
            EventType.EVENT_ADDED ->
                if (payload.action == AGENT_LEFT) RealtimeEventData.AgentLeft(chatId)
                else RealtimeEventData.AddMessage(payload.eventId.orEmpty(), chatId)
            // The reason must match an EndReason constant name exactly, case included. Anything
            // else, or no reason, counts as AGENT_END_CHAT.
            EventType.CHAT_ENDED -> RealtimeEventData.EndChat(
                chatId,
                EndReason.values().firstOrNull { it.name == payload.reason } ?: EndReason.AGENT_END_CHAT
            )
            EventType.CUSTOMER_INACTIVE -> RealtimeEventData.InactivityCustomer
            EventType.AGENT_JOINED -> RealtimeEventData.AgentJoined(payload.data?.user)
            EventType.USER_TYPING -> RealtimeEventData.AgentTyping(payload.isNote)
            EventType.USER_STOPPED_TYPING -> RealtimeEventData.AgentTypingStopped(payload.isNote)
        }
    }

    private companion object {
        const val AGENT_LEFT = "agent_left"
    }
}

internal data class RealtimeEventPayloadApi(
    val chatId: String? = null,
    val eventId: String? = null,
    val action: String? = null,
    val reason: String? = null,
    val isNote: Boolean = false,
    val data: RealTimeEventUserWrapper? = null
)
