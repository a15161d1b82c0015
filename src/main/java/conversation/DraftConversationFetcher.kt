/*
 * Fetches a conversation by id and checks for a stored draft, returning both together. The draft
 * check runs only after a successful fetch, and an Exception from either step becomes Error.
 */
package conversation

import app.cache.ArticleSource
import conversation.draft.DraftStore

internal class DraftConversationFetcher(
    private val repository: ArticleSource,
    private val draftsProvider: DraftStore
) {

    suspend fun loadConversationWithDraft(id: String): ConversationLoadResult {
        return try {
            val conversation = repository.fetchCollection(id)
            val hasDraft = draftsProvider.hasDraft(id)
            ConversationLoadResult.Success(conversation, hasDraft)
        } catch (throwable: Exception) {
            ConversationLoadResult.Error(throwable)
        }
    }
}
