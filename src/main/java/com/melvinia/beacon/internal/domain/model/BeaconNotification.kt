/*
 * Marks the SDK's push notifications and tells them apart from the host app's.
 */
package com.melvinia.beacon.internal.domain.model

/**
 * A push message the help SDK shows. Its data carries "twi_action" with a "BEACON_" value
 * (BEACON_CHAT_AGENT_REPLY, BEACON_CHAT_INACTIVITY, BEACON_CHAT_ENDED, BEACON_CONVERSATION_REPLY).
 */
interface BeaconNotification {
    companion object {
        /**
         * A missing twi_action gives null and so false; the prefix check is case-sensitive.
         */
        fun isBeaconNotification(data: Map<String, String>): Boolean =
            data["twi_action"]?.startsWith("BEACON_") == true
    }
}
