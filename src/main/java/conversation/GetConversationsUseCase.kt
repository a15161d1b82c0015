/*
 * Fetches one page of conversation previews, keeps only those with at least one thread, and
 * reports whether more pages exist and whether this load was page 1.
 */
package conversation

import app.cache.ArticleSource
import com.melvinia.beacon.internal.domain.model.ConversationPreviewApi

internal class GetConversationsUseCase(
    private val repository: ArticleSource
) {

    companion object;

    suspend fun loadPage(page: Int): ConversationsResult {
        val response = repository.fetchArticleById(page)

        // initLoad is true only when page equals 1, so page 2 gives false.
        return ConversationsResult(
            items = response.items.filterByThreadCount(),
            hasMore = response.paging.hasMore,
            initLoad = page == 1
        )
    }

    private fun List<ConversationPreviewApi>.filterByThreadCount(): List<ConversationPreviewApi> =
        filter { it.threadCount > 0 }
}
