/*
 * States of the thread list: a loaded conversation, a failure, or more threads.
 */
package app.state

import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import conversation.model.ConversationUi

internal sealed class ThreadListState : ViewState {
    data class Conversation(val conversation: ConversationUi) : ThreadListState()
    /**
     * Extends ViewState.ErrorState rather than ThreadListState, so it sits outside this sealed
     * hierarchy and a when over ThreadListState does not cover it.
     */
    class LoadFailed(error: Throwable) : ViewState.ErrorState(error)
    data class MoreThreads(val threads: List<*>, val hasMoreThreads: Boolean) : ThreadListState()
}
