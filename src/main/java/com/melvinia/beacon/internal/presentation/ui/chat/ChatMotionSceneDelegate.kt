package com.melvinia.beacon.internal.presentation.ui.chat

/** The chat header's animations, as ChatHeaderView asks for them on its events. */
internal interface ChatMotionSceneDelegate {
    /** Back to the header of a new chat: expanded, with the agents and the subtitle. */
    fun reset()

    /** The assigned agent left: the agents again when there are any, else the bare title. */
    fun animateAgentLeft(hasAgents: Boolean)

    /** The agents' avatars are dismissed (the keyboard opened): the header collapses to its title. */
    fun dismiss()

    /** The header's texts changed: its current state is laid out again. */
    fun refresh()

    /** An agent is assigned: the header collapses onto the agent's avatar and name. */
    fun collapse()

    /** The header opens to show the agents and the subtitle. */
    fun expand()
}
