package app.state

import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import conversation.model.ConversationUi

sealed class ConversationsState : ViewState {
    object Loading : ConversationsState()
    /**
     * Data class: states with equal lists and flags compare equal.
     */
    data class Conversations(
        val convos: List<ConversationUi>,
        val hasMorePages: Boolean
    ) : ConversationsState()

    /**
     * Empty, Retry and Reset carry no data, so each is one object.
     */
    object Empty : ConversationsState()
    object Retry : ConversationsState()
    object Reset : ConversationsState()

    data class MoreConversations(val convos: List<ConversationUi>, val hasMorePages: Boolean) : ConversationsState()
}
