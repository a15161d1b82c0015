/*
 * Sends a positive or negative rating for an article to the article source and maps the outcome to
 * Submitted, Conflict or Failure. FeedbackRating carries the article id that addresses the
 * request. The subclass of FeedbackRating alone picks the rating value placed in the request body.
 * Exceptions never leave submitFeedback: an HttpException passing is409 becomes Conflict and
 * everything else becomes Failure.
 */
package article.usecases

import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi
import com.melvinia.beacon.internal.presentation.extensions.is409
import app.cache.ArticleSource
import retrofit2.HttpException

internal class ArticleFeedbackSubmitter(private val repository: ArticleSource) {

    sealed class SubmitResult {
        object Conflict : SubmitResult()
        object Failure : SubmitResult()
        object Submitted : SubmitResult()
    }

    /**
     * Both subclasses hold the same two ids and differ only in type; submitFeedback depends on
     * that type, not on any field, to choose the rating.
     */
    sealed class FeedbackRating {
        abstract fun getArticleId(): String
        abstract fun getRequestedArticleId(): String

        data class Negative(
            private val articleId: String,
            private val requestedArticleId: String
        ) : FeedbackRating() {
            override fun getArticleId(): String = articleId

            override fun getRequestedArticleId(): String = requestedArticleId
        }

        data class Positive(
            private val articleId: String,
            private val requestedArticleId: String
        ) : FeedbackRating() {
            override fun getArticleId(): String = articleId

            override fun getRequestedArticleId(): String = requestedArticleId
        }
    }

    suspend fun submitFeedback(feedback: FeedbackRating): SubmitResult {
        return try {
            repository.submitFeedback(
                feedback.getArticleId(),
                ArticleFeedbackBodyApi(
                    rating = when (feedback) {
                        is FeedbackRating.Negative -> ArticleFeedbackBodyApi.ArticleFeedbackRatingApi.NEGATIVE
                        is FeedbackRating.Positive -> ArticleFeedbackBodyApi.ArticleFeedbackRatingApi.POSITIVE
                    }
                )
            )
            // Submitted is returned only when submitFeedback on the source returns without
            // throwing; its return value is not inspected.
            SubmitResult.Submitted
        } catch (exception: Exception) {
            transform(exception)
        }
    }

    private fun transform(exception: Exception): SubmitResult {
        // For example, a 409 HttpException yields Conflict, while a 500 or a network IOException
        // both yield Failure.
        return if (exception is HttpException && exception.is409()) {
            SubmitResult.Conflict
        } else {
            SubmitResult.Failure
        }
    }
}
