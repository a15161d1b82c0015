package app.conversation.ui

import java.io.Serializable

/**
 * The empty default gives an agent list with no entries rather than null.
 */
data class AgentsUi(val items: List<AgentUi> = emptyList()): Serializable {

    //  Computed once, lazily: only the agents that have an image
    val namedAgents: List<AgentUi> by lazy { items.filter { it.image.isNullOrBlank().not() } }

}
