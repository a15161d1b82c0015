/*
 * Fetches an article by slug and reports a viewed event with its name and url. Every outcome is
 * reduced to one of three results, so the caller never sees an exception. A thrown HttpException
 * whose is404 check holds becomes NotFound, and any other exception becomes GenericFailure.
 */
package article.usecases

import timeline.AnalyticsTracker
import com.melvinia.beacon.internal.core.model.ArticleDetailsApi
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import com.melvinia.beacon.internal.presentation.extensions.is404
import app.cache.ArticleSource
import retrofit2.HttpException

internal class ArticleDetailsFetcher(
    private val repository: ArticleSource,
    private val tracker: AnalyticsTracker
) {
    sealed class FetchResult {
        data class Success(val articleDetailsApi: ArticleDetailsApi) : FetchResult()
        object GenericFailure : FetchResult()
        object NotFound : FetchResult()
    }

    suspend fun fetchArticle(slug: String): FetchResult {
        return try {
            val article = repository.fetchArticleBySlug(slug)

            // Tracking runs only after a fetch returns, and it sits inside the try. An exception
            // thrown by the tracker therefore turns an already fetched article into
            // GenericFailure.
            tracker.track(
                TimelineEvent.ArticleViewed(
                    title = article.name,
                    url = article.url
                )
            )

            FetchResult.Success(article)
        } catch (exception: Exception) {
            transform(exception)
        }
    }

    private fun transform(exception: Exception): FetchResult {
        // Both conditions are needed: non-HTTP errors and other HTTP statuses all collapse into
        // GenericFailure.
        return if (exception is HttpException && exception.is404()) {
            FetchResult.NotFound
        } else {
            FetchResult.GenericFailure
        }
    }
}
