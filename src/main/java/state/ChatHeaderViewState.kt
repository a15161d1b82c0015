/*
 * Every field has a default, so ChatHeaderViewState() is the invalid initial state; being
 * Serializable, it can go into a Bundle.
 */
package state

import agents.Agent
import app.chat.agents.AgentChatState
import app.conversation.ui.AgentsUi
import java.io.Serializable

/**
 * What the chat header shows: the title and subtitle over the agents' avatars, or the assigned
 * agent. A state the header was never told anything about (INITIAL) is invalid and not rendered.
 */
internal data class ChatHeaderViewState(
    val chatState: AgentChatState = AgentChatState.INITIAL,
    val title: String = "",
    val subtitle: String = "",
    val agents: AgentsUi? = null,
    val assignedAgent: Agent? = null
) : Serializable {
    val isInvalid: Boolean get() = chatState == AgentChatState.INITIAL
    /**
     * Empty when no agent is assigned or its display name is null, so it is never null.
     */
    val assignedAgentName: String get() = assignedAgent?.getDisplayName().orEmpty()
}
