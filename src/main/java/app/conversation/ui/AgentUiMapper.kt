/*
 * Converts domain agents and conversation participants into AgentUi, turning a missing agent name
 * into an empty string; a list of agents maps element by element into AgentsUi.
 */
package app.conversation.ui

import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.domain.model.ConversationParticipant

internal fun BeaconAgent.toAgentUi() = AgentUi(name = name.orEmpty(), initials = initials, image = image)

internal fun ConversationParticipant.toAgentUi() = AgentUi(name = name, initials = initials, image = image)

internal fun List<BeaconAgent>.toAgentsUi() = AgentsUi(map { it.toAgentUi() })
