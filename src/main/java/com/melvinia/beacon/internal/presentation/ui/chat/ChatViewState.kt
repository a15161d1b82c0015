/*
 * Holds everything the chat screen renders as one immutable, Serializable value, so
 * ChatScreenViewModel can put it in a Bundle whole. The derived flags are read off stored fields
 * rather than stored themselves: emailRequired follows showEmailEntryView, isChatCreated follows
 * isChatLoading, isChatEnded follows endState, and isChatStarted combines the first two. For
 * example, isChatLoading false with showEmailEntryView true still counts as started.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import app.chat.ChatState
import chat.ui.AuthorUi
import chat.ui.BaseChatEventUi
import java.io.Serializable
import java.util.Date

/** What the chat screen shows. */
internal data class ChatViewState(
    val chatState: ChatState,
    val isChatLoading: Boolean = false,
    val showEmailEntryView: Boolean = false,
    val assignedAgent: AuthorUi? = null,
    val agents: List<AuthorUi> = emptyList(),
    val attachmentsEnabled: Boolean = false,
    val endState: EndState? = null,
    val items: List<BaseChatEventUi> = emptyList(),
    val showRateChatUi: Boolean = false,
    /** The composer's hint, filled in by the view model. */
    val inputHint: String = ""
) : Serializable {

    /** The composer takes the customer's email instead of a message. */
    val emailRequired: Boolean get() = showEmailEntryView

    /** The first message went out and the chat is being created. */
    val isChatCreated: Boolean get() = isChatLoading

    /** The customer began a chat that is not under way yet (being created, or waiting for the email). */
    val isChatStarted: Boolean get() = isChatCreated || showEmailEntryView

    /** The chat has an end state (ended, or ended and waiting for a rating). */
    val isChatEnded: Boolean get() = endState != null

    /**
     * Serializable as well, since it is saved inside the view state. Each Ended subclass stamps
     * endedDate with Date() at the moment the object is constructed, not when the chat ended on
     * the server.
     */
    sealed class EndState : Serializable {
        /**
         * Keeps the Throwable that caused the failure.
         */
        data class Error(val exception: Throwable) : EndState()
        /** Nobody took the chat. */
        object NotAssigned : EndState()
        /** The customer left before an agent was assigned. */
        object AgentLeft : EndState()

        /** The chat ended: the agent who took it and when. */
        sealed class Ended(val endedAgent: AuthorUi?, val endedDate: Date) : EndState()

        /** The customer ended the chat before it got under way. */
        class EndReason(val fromBack: Boolean) : Ended(null, Date())

        /** The chat ran and ended; whether a transcript and previous messages can be offered. */
        class Default(
            val emailTranscriptEnabled: Boolean,
            val previousMessagesEnabled: Boolean,
            endedAgent: AuthorUi?
        ) : Ended(endedAgent, Date())

        /**
         * Also keeps its cause as a Throwable.
         */
        data class Unavailable(val exception: Throwable) : EndState()
    }

    companion object {
        /**
         * Every field at its default, with ChatState.INITIAL: not loading, no email entry, no
         * agents, no end state, no items and an empty hint.
         */
        fun initialState() = ChatViewState(chatState = ChatState.INITIAL)
    }
}
