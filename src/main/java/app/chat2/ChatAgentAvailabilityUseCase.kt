/*
 * Decides whether a chat can start: chat must be enabled in the overridden config and at least one
 * agent must be available.
 */
package app.chat2

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient

class ChatAgentAvailabilityUseCase(
    private val datastore: BeaconDatastore,
    private val chatApiClient: Lazy<ChatApiClient>
) {
    suspend fun hasAvailableAgents(): Boolean {
        val chatEnabled = datastore.configWithOverrides.messaging.chatEnabled

        if (!chatEnabled) return false

        // Any failure from the agent fetch is swallowed and counts as no agents.
        return runCatching {
            chatApiClient.value.getAvailableAgents()
        }.getOrNull()?.isNotEmpty() == true
    }
}
