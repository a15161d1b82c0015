/*
 * Serializable display data for an agent: name, initials, optional image.
 */
package app.conversation.ui

import java.io.Serializable

data class AgentUi(
    val name: String,
    val initials: String,
    val image: String?
) : Serializable
