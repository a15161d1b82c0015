/*
 * Keeps the article screen's card stack and answers its actions. It fetches each opened article on
 * the main scope, renders it to HTML, and sends every new stack as the screen's state. The stack
 * lives in the private state field; the viewState passed to reduce is not read. Async results go
 * through replace, which writes a card only while it is still on top. Ratings are reported as
 * one-off events.
 */
package com.melvinia.beacon.internal.presentation.ui.article

import app.links.LinkResolver
import app.mvi.Action
import app.state.ArticleAction
import app.state.ArticleViewState
import app.ui.StringResolver
import article.usecases.ArticleDetailsFetcher
import article.usecases.ArticleDetailsFetcher.FetchResult
import article.usecases.ArticleFeedbackSubmitter
import article.usecases.ArticleFeedbackSubmitter.FeedbackRating
import article.usecases.ArticleFeedbackSubmitter.SubmitResult
import articles.ArticleHtmlRenderer
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The article screen: a stack of article cards. Opening an article (or a link to one) puts a card
 * on top; Back takes the top one off and closes the screen with the last.
 */
internal class ArticleReducer(
    private val datastore: BeaconDatastore,
    private val fetcher: ArticleDetailsFetcher,
    private val feedbackSubmitter: ArticleFeedbackSubmitter,
    private val renderer: ArticleHtmlRenderer,
    private val linkResolver: LinkResolver,
    private val strings: StringResolver
) : BaseBeaconViewStateReducer() {

    /**
     * MainScope: the launched fetches and rating calls resume on the main thread.
     */
    private val scope = MainScope()
    private var state = ArticleViewState()

    override fun reduce(action: Action, viewState: ViewState) {
        when (action) {
            is ArticleAction.OpenArticle -> open(action.articleId)
            is ArticleAction.OpenArticleLink -> {
                @Suppress("UNCHECKED_CAST")
                when (val target = linkResolver.resolve(action.url, action.linkedArticleUrls as Map<String, String>)) {
                    is LinkResolver.LinkTarget.LoadArticle -> open(target.articleId)
                    is LinkResolver.LinkTarget.LoadExternalLink -> ArticleEvent.OpenUrl(target.url).sendEvent()
                    LinkResolver.LinkTarget.Unresolved -> Unit
                }
            }
            // An empty or one-card stack closes the screen; otherwise the top card is dropped, so
            // [A, B] becomes [A].
            ArticleAction.Back -> if (state.articles.size <= 1) {
                ArticleEvent.Close.sendEvent()
            } else {
                update(state.copy(articles = state.articles.dropLast(1)))
            }
            ArticleAction.Dismiss -> ArticleEvent.Close.sendEvent()
            // Reloads only the top card; with an empty stack nothing happens.
            ArticleAction.Retry, ArticleAction.Refresh -> state.articles.lastOrNull()?.let { load(it.id) }
            is ArticleAction.SendPositiveRating -> rate(FeedbackRating.Positive(action.article.id, action.article.id))
            is ArticleAction.SendNegativeRating -> rate(FeedbackRating.Negative(action.article.id, action.article.id))
        }
    }

    private fun open(articleId: String) {
        // Docs only: no ask screens, so a negative rating offers nothing to escalate to.
        update(ArticleViewState(!datastore.configWithOverrides.messagingEnabled, state.articles + ArticleUi(articleId)))
        // The new card is already on top, so load's replace calls find it.
        load(articleId)
    }

    private fun load(articleId: String) {
        // For Retry and Refresh this first turns the top card back to LOADING; a freshly opened
        // card is already LOADING.
        replace(ArticleUi(articleId))
        scope.launch {
            replace(
                when (val result = fetcher.fetchArticle(articleId)) {
                    is FetchResult.Success -> with(result.articleDetailsApi) {
                        // linkedArticleUrls maps each related article's URL to its id. If two
                        // related entries share a URL, associate keeps the last one.
                        ArticleUi(
                            id = articleId,
                            status = ArticleUi.Status.LOADED,
                            title = name,
                            url = url,
                            html = renderer.render(this, strings.relatedArticlesLabel()),
                            linkedArticleUrls = related.associate { it.url to it.id }
                        )
                    }
                    FetchResult.NotFound -> ArticleUi(articleId, ArticleUi.Status.NOT_FOUND)
                    FetchResult.GenericFailure -> ArticleUi(articleId, ArticleUi.Status.ERROR)
                }
            )
        }
    }

    /** Replaces the top card if it is still this article (Back may have taken it off meanwhile). */
    private fun replace(article: ArticleUi) {
        // Example: the stack is [A, B] when A's fetch returns. The top is B, so A's result is
        // dropped.
        if (state.articles.lastOrNull()?.id != article.id) return
        update(state.copy(articles = state.articles.dropLast(1) + article))
    }

    private fun rate(rating: FeedbackRating) {
        scope.launch {
            // A second rating of the same article (Conflict) was counted before: thanks all the same.
            if (feedbackSubmitter.submitFeedback(rating) != SubmitResult.Failure) {
                ArticleEvent.RatingSent(rating.getArticleId(), rating is FeedbackRating.Positive).sendEvent()
            }
        }
    }

    private fun update(newState: ArticleViewState) {
        // Assigned before sending, so the next action or fetch result builds on this stack.
        state = newState
        state.sendState()
    }
}
