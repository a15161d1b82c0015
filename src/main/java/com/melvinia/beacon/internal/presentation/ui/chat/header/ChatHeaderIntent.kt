/*
 * The sealed set of the header's inputs, each handled by one branch of ChatHeaderReducer's when.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.header

import agents.Agent

/** What ChatHeaderView tells its view model. */
internal sealed class ChatHeaderIntent {
    /** The chat is over: the header shows it ended, animated only when shouldAnimate. */
    data class AnimateAgents(val shouldAnimate: Boolean) : ChatHeaderIntent()
    /** The agents to show again after the assigned agent left. */
    data class AgentAvatarsChanged(val agents: List<Agent>) : ChatHeaderIntent()
    /** The keyboard opened or the screen came to the front: the agents' avatars make room. */
    object DismissAgents : ChatHeaderIntent()
    /**
     * The agents to show before one is assigned. The reducer posts nothing when the resulting
     * state is unchanged.
     */
    data class AgentsChanged(val agents: List<Agent>) : ChatHeaderIntent()
    /**
     * The agent who took the chat. Repeating the current agent while still assigned changes
     * nothing.
     */
    data class AssignedAgentChanged(val agent: Agent) : ChatHeaderIntent()
}
