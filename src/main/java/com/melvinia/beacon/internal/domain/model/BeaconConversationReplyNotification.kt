/*
 * Builds a conversation reply from a push message's data map; fields other than the conversation
 * id and the body may be missing and stay null.
 */
package com.melvinia.beacon.internal.domain.model

/** An agent's reply to a conversation (contact form thread), from a push message's data. */
data class BeaconConversationReplyNotification(
    val conversationId: String,
    val title: String?,
    val body: String,
    val agentName: String?,
    val agentPhotoUrl: String?
) : BeaconNotification {

    companion object {
        /**
         * Starts with "BEACON_", so BeaconNotification.isBeaconNotification accepts messages that
         * carry it as twi_action.
         */
        const val ACTION = "BEACON_CONVERSATION_REPLY"

        /** conversationId and twi_body are required (NoSuchElementException when missing). */
        fun fromData(data: Map<String, String>) = BeaconConversationReplyNotification(
            conversationId = data.getValue("conversationId"),
            title = data["twi_title"],
            body = data.getValue("twi_body"),
            agentName = data["agentDisplayName"],
            agentPhotoUrl = data["agentPhotoUrl"]
        )
    }
}
