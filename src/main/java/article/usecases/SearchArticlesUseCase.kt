/*
 * Runs a paged article search and maps the response to a SearchState, recording a timeline search
 * event only for page one. The first page yields Empty or Initial, later pages yield More, each
 * saying whether further pages remain.
 */
package article.usecases

import com.melvinia.beacon.internal.core.model.ArticleApi
import com.melvinia.beacon.internal.domain.model.ArticleUI
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import app.cache.ArticleSource
import conversation.model.SearchState
import timeline.AnalyticsTracker

internal class SearchArticlesUseCase(
    private val repository: ArticleSource,
    private val tracker: AnalyticsTracker,
) {

    suspend fun search(query: String, page: Int = 1): SearchState {
        // Only the first page of a search is recorded in the timeline
        if (isFirstPage(page)) {
            tracker.add(TimelineEvent.Search(query = query))
        }

        val response = repository.fetchArticlesPage(query, page)

        return when {
            // An empty later page still becomes More with an empty list, not Empty.
            isFirstPage(page) && response.items.isEmpty() -> SearchState.Empty
            // hasMore compares the current page with the page count: page 2 of 3 gives true, page
            // 3 of 3 gives false.
            isFirstPage(page) -> SearchState.Initial(
                response.items.toUiArticles(),
                hasMore = response.page < response.pages
            )
            else -> SearchState.More(
                response.items.toUiArticles(),
                hasMore = response.page < response.pages
            )
        }
    }

    private fun List<ArticleApi.ArticleDocPreview>.toUiArticles(): List<ArticleUI> = map {
        ArticleUI.fromArticleSearch(it)
    }

    private fun isFirstPage(page: Int) = page == 1
}
