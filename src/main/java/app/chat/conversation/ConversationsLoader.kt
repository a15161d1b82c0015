/*
 * Returns NoEmail without calling the use case when the user has no email. Otherwise it loads the
 * requested page, which defaults to 1.
 */
package app.chat.conversation

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.domain.model.ConversationPreviewApi
import conversation.GetConversationsUseCase
import app.state.ConversationsState

/**
 * Loads conversation summaries with guards for email presence and pagination support.
 */
internal class ConversationsLoader(
    private val dataStore: BeaconDatastore,
    private val getConversationsUseCase: GetConversationsUseCase
) {
    suspend fun loadConversations(page: Int = 1): ConversationsState {
        if (!dataStore.userHasEmail()) {
            return ConversationsState.NoEmail
        }

        val pageList = getConversationsUseCase.loadPage(page)
        // Only an initial load maps an empty list to Empty. Later pages come back as Page even
        // when their item list is empty.
        return if (pageList.initLoad) {
            buildResult(pageList.items, pageList.hasMore)
        } else {
            ConversationsState.Page(pageList.items, hasMorePages = pageList.hasMore)
        }
    }

    private fun buildResult(list: List<ConversationPreviewApi>, hasMorePages: Boolean): ConversationsState {
        return if (list.isEmpty()) {
            ConversationsState.Empty
        } else {
            ConversationsState.Initial(list, hasMorePages)
        }
    }
}
