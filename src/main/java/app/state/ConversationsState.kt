/*
 * States of the conversation list screen. As a sealed ViewState hierarchy, a when over it can be
 * exhaustive. Loading, Empty, Retry and Reset are singletons with no data.
 */
package app.state

import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import com.melvinia.beacon.internal.domain.model.ConversationPreviewApi
import conversation.model.ConversationUi

internal sealed class ConversationsState : ViewState {
    object Loading : ConversationsState()
    data class Conversations(
        val convos: List<ConversationUi>,
        val hasMorePages: Boolean
    ) : ConversationsState()

    object Empty : ConversationsState()
    object Retry : ConversationsState()
    object Reset : ConversationsState()

    /** No email stored yet: the screen asks for one first. */
    object NoEmail : ConversationsState()
    /** The first page; Page: a later one, added below. */
    data class Initial(val items: List<ConversationPreviewApi>, val hasMorePages: Boolean) : ConversationsState()
    /**
     * Initial and Page hold raw ConversationPreviewApi items, while Conversations and
     * MoreConversations hold ConversationUi models.
     */
    data class Page(val items: List<ConversationPreviewApi>, val hasMorePages: Boolean) : ConversationsState()

    data class MoreConversations(val convos: List<ConversationUi>, val hasMorePages: Boolean) : ConversationsState()
}
