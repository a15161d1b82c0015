/*
 * Actions for the article screen. The object cases carry no data, and the others carry an article
 * id, a link URL or the ArticleUi being rated.
 */
package app.state

import app.mvi.Action
import com.melvinia.beacon.internal.presentation.ui.article.ArticleUi

sealed class ArticleAction : Action {
    object Dismiss : ArticleAction()
    data class OpenArticle(val articleId: String) : ArticleAction()
    data class OpenArticleLink(val url: String, val linkedArticleUrls: Map<*, *>) : ArticleAction()
    object Back : ArticleAction()
    object Retry : ArticleAction()
    object Refresh : ArticleAction()

    data class SendNegativeRating(val article: ArticleUi) : ArticleAction()
    data class SendPositiveRating(val article: ArticleUi) : ArticleAction()
}
