/*
 * Turns header intents into a new ChatHeaderViewState and, when something changed, one animation
 * event for the header view. Each handler checks the previous state's chatState (AGENTS,
 * AGENT_LEFT, AGENT_ASSIGNED or ENDED) to decide which event goes out, and the new state is always
 * posted before its event. Unchanged results are dropped by an equality check or an early return.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.header

import agents.Agent
import app.chat.agents.AgentChatState
import app.conversation.ui.AgentUi
import app.conversation.ui.AgentsUi
import app.ui.StringResolver
import com.melvinia.common.mvi.MviCoroutineConfig
import com.melvinia.common.mvi.MviReducer
import state.ChatHeaderViewState

/**
 * The chat header's rules. Each header animation is asked for once, when what the header shows
 * changes; the chat screen repeats its intents on every render of its own state.
 */
internal class ChatHeaderReducer(
    private val strings: StringResolver,
    coroutineConfig: MviCoroutineConfig
) : MviReducer<ChatHeaderIntent, ChatHeaderViewState, ChatHeaderEvent>(coroutineConfig) {

    override val reducerName = "ChatHeaderReducer"
    /**
     * A default ChatHeaderViewState; the view model replaces it when a saved state is restored.
     */
    override val initialState = ChatHeaderViewState()

    /**
     * Both AgentsChanged and AgentAvatarsChanged share showAgents and differ only in the chatState
     * they set.
     */
    override fun reduce(action: ChatHeaderIntent, previousState: ChatHeaderViewState) {
        when (action) {
            is ChatHeaderIntent.AgentsChanged -> showAgents(previousState, AgentChatState.AGENTS, action.agents)
            is ChatHeaderIntent.AgentAvatarsChanged -> showAgents(previousState, AgentChatState.AGENT_LEFT, action.agents)
            is ChatHeaderIntent.AssignedAgentChanged -> showAssignedAgent(previousState, action.agent)
            is ChatHeaderIntent.DismissAgents -> dismissAgents(previousState)
            is ChatHeaderIntent.AnimateAgents -> showEnded(previousState, action.shouldAnimate)
        }
    }

    /**
     * Sets fresh title and subtitle strings, maps each Agent to an AgentUi (an empty display name
     * when it has none) and clears the assigned agent.
     */
    private fun showAgents(previousState: ChatHeaderViewState, chatState: AgentChatState, agents: List<Agent>) {
        val state = previousState.copy(
            chatState = chatState,
            title = strings.chatHeadingTitle(),
            subtitle = strings.chatHeadingSublabel(),
            agents = AgentsUi(agents.map { AgentUi(it.getDisplayName().orEmpty(), it.getInitials(), it.getPhoto()) }),
            assignedAgent = null
        )
        // When the result equals the previous state, neither state nor event goes out, so a
        // repeated intent doesn't replay an animation.
        if (state == previousState) return
        postState(state)
        // Worked example: previous AGENT_ASSIGNED with AgentAvatarsChanged(emptyList()) gives
        // AnimateAgentLeft(false). AgentsChanged after AGENT_ASSIGNED sets AGENTS, not AGENT_LEFT,
        // so it only refreshes.
        when {
            // The assigned agent left: back to the agents, or to the bare title when there are none.
            previousState.chatState == AgentChatState.AGENT_ASSIGNED && chatState == AgentChatState.AGENT_LEFT ->
                postEvent(ChatHeaderEvent.AnimateAgentLeft(agents.isNotEmpty()))
            // A new chat after an ended one starts from the expanded header.
            previousState.chatState == AgentChatState.ENDED -> postEvent(ChatHeaderEvent.Reset)
            else -> postEvent(ChatHeaderEvent.Refresh)
        }
    }

    /**
     * Moving from one assigned agent to another only refreshes the header, which is already
     * collapsed. Arriving from any other state collapses it.
     */
    private fun showAssignedAgent(previousState: ChatHeaderViewState, agent: Agent) {
        if (previousState.chatState == AgentChatState.AGENT_ASSIGNED && previousState.assignedAgent == agent) return
        postState(previousState.copy(chatState = AgentChatState.AGENT_ASSIGNED, assignedAgent = agent))
        postEvent(
            if (previousState.chatState == AgentChatState.AGENT_ASSIGNED) ChatHeaderEvent.Refresh
            else ChatHeaderEvent.Collapse
        )
    }

    /** Only the agents' avatars make room; an assigned agent or an ended chat stays as shown. */
    private fun dismissAgents(previousState: ChatHeaderViewState) {
        // Posts no state at all, only the Dismiss event.
        if (previousState.chatState != AgentChatState.AGENT_ASSIGNED && previousState.chatState != AgentChatState.ENDED) {
            postEvent(ChatHeaderEvent.Dismiss)
        }
    }

    private fun showEnded(previousState: ChatHeaderViewState, shouldAnimate: Boolean) {
        // Ending a second time is ignored, so the ended title and any Expand are posted once.
        if (previousState.chatState == AgentChatState.ENDED) return
        postState(previousState.copy(chatState = AgentChatState.ENDED, title = strings.chatEndedTitle()))
        // Without shouldAnimate the header switches to the ended title with no animation event.
        if (shouldAnimate) postEvent(ChatHeaderEvent.Expand)
    }
}
