/*
 * Models chat push payloads as a sealed hierarchy. NotificationParser picks a subtype by the
 * twi_action value and calls that subtype's fromData, which copies fields out of the raw string
 * map. UnknownNotification is the single fallback object for any other action.
 */
package app.callbacks

import com.melvinia.beacon.internal.domain.model.BeaconNotification

sealed class ChatNotification : BeaconNotification {

    companion object Marker

    object UnknownNotification : ChatNotification()

    data class BeaconChatReplyNotification(
        val action: String,
        val chatId: String,
        val eventId: String,
        val title: String?,
        val body: String,
        val agentName: String?,
        val agentPhotoUrl: String?
    ) : ChatNotification() {

        companion object ChatReplyFactory {
            /**
             * Reads twi_action, chatId, eventId and twi_body with getValue, so a payload missing
             * any of them throws NoSuchElementException. Title, agent name and photo URL are read
             * with the index operator and stay null when absent.
             */
            fun fromData(data: Map<String, String>) = BeaconChatReplyNotification(
                action = data.getValue("twi_action"),
                chatId = data.getValue("chatId"),
                eventId = data.getValue("eventId"),
                title = data["twi_title"],
                body = data.getValue("twi_body"),
                agentName = data["agentDisplayName"],
                agentPhotoUrl = data["agentPhotoUrl"]
            )
        }
    }

    data class BeaconChatInactivityNotification(
        val action: String,
        val chatId: String,
        val body: String
    ) : ChatNotification() {

        companion object ChatInactivityFactory {
            /**
             * Every field here is required, so a missing key makes getValue throw instead of
             * building a partial notification.
             */
            fun fromData(data: Map<String, String>) = BeaconChatInactivityNotification(
                action = data.getValue("twi_action"),
                chatId = data.getValue("chatId"),
                body = data.getValue("twi_body")
            )
        }
    }

    data class BeaconChatEndedNotification(
        val action: String,
        val chatId: String,
        val body: String
    ) : ChatNotification() {

        companion object ChatEndedFactory {
            fun fromData(data: Map<String, String>) = BeaconChatEndedNotification(
                action = data.getValue("twi_action"),
                chatId = data.getValue("chatId"),
                body = data.getValue("twi_body")
            )
        }
    }
}
