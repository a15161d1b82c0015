/*
 * Turns a raw push data map into a ChatNotification by its twi_action value. An absent or unknown
 * action yields UnknownNotification.
 */
package app.callbacks

class NotificationParser {

    fun parse(data: Map<String, String>) = when (data["twi_action"]) {
        "BEACON_CHAT_AGENT_REPLY" -> ChatNotification.BeaconChatReplyNotification.fromData(data)
        "BEACON_CHAT_INACTIVITY" -> ChatNotification.BeaconChatInactivityNotification.fromData(data)
        "BEACON_CHAT_ENDED" -> ChatNotification.BeaconChatEndedNotification.fromData(data)
        else -> ChatNotification.UnknownNotification
    }
}
