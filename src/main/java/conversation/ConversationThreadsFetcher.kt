/*
 * Loads one page of threads for a conversation and wraps it with the hasMore value from that
 * page's paging. Only Exception is caught, so other Throwables still propagate.
 */
package conversation

import app.cache.ArticleSource

internal class ConversationThreadsFetcher(
    private val repository: ArticleSource
) {

    /**
     * Fetches the paginated threads within a conversation identified by [articleCollectionId].
     */
    suspend fun fetchThreads(articleCollectionId: String, page: Int): ConversationThreadsResult {
        return try {
            repository.fetchRelated(articleCollectionId, page)
                .let { ConversationThreadsResult.Success(it, it.paging.hasMore) }
        } catch (throwable: Exception) {
            ConversationThreadsResult.Error(throwable)
        }
    }
}
