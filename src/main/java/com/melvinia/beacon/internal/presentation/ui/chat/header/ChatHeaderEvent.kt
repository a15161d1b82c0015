/*
 * Lists the one-off header events that ChatHeaderView.reactTo turns into motion scene calls. The
 * toString override makes the singleton events print their simple class name.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.header

sealed class ChatHeaderEvent {
    object Reset : ChatHeaderEvent()
    data class AnimateAgentLeft(val hasAgents: Boolean) : ChatHeaderEvent()
    object Expand : ChatHeaderEvent()
    object Collapse : ChatHeaderEvent()
    object Dismiss : ChatHeaderEvent()
    object Refresh : ChatHeaderEvent()

    override fun toString(): String {
        return this::class.java.simpleName
    }
}
