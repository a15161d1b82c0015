/*
 * Hosts the article screen: a RecyclerView of article cards drawn from the presenter's states,
 * plus one-off events for closing, opening outside links and thanking for a rating. The activity
 * only dispatches actions and draws. The stack itself lives in the reducer, which adds a card for
 * each opened article and drops the top one on Back. The result intent carries the home tab chosen
 * after a negative rating, and homeTabOf reads it back for the caller.
 */
package com.melvinia.beacon.internal.presentation.ui.article

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mvi.Presenter
import app.mvi.ViewEvent
import app.state.ArticleAction
import app.state.ArticleViewState
import app.ui.BaseActivity
import app.ui.CustomTabsLauncher
import app.ui.binding.ArticleActivityBinding
import app.ui.binding.ArticleDetailsBinding
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView
import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import com.melvinia.beacon.internal.presentation.ui.article.rating.ArticleRatingView
import com.melvinia.beacon.internal.presentation.ui.home.HomeTab
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import app.view.ext.setVisible

/**
 * An article and the articles opened from its links, as a stack of cards, each with its rating
 * bar. Closing after a negative rating can send the user back home to search again or to ask.
 */
class ArticleActivity : BaseActivity() {

    /**
     * Resolved through Koin's viewModel delegate under the "article" qualifier, so it outlives a
     * configuration change.
     */
    override val presenter: Presenter by viewModel(named("article"))
    private val customTabs: CustomTabsLauncher by inject()
    private lateinit var binding: ArticleActivityBinding
    private val cards = CardAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ArticleActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.cardStackView.adapter = cards
        bindPresenter()
        // Only on a first launch. After a recreation the presenter is still there, and opening
        // again would append a second card for the same article.
        if (savedInstanceState == null) {
            presenter.dispatch(ArticleAction.OpenArticle(intent.getStringExtra(EXTRA_ARTICLE_ID).orEmpty()))
        }
    }

    /**
     * Back goes to the reducer, which drops the top card or, on the last one, sends Close.
     */
    @Deprecated("Back goes to the card below")
    override fun onBackPressed() = presenter.dispatch(ArticleAction.Back)

    override fun render(state: ViewState) {
        // States of any other type are ignored.
        if (state is ArticleViewState) cards.submit(state.articles, state.isDocsOnly)
    }

    override fun onViewEvent(event: ViewEvent) {
        when (event) {
            ArticleEvent.Close -> finish()
            is ArticleEvent.OpenUrl -> customTabs.openUrl(event.url)
            is ArticleEvent.RatingSent -> if (event.positive) {
                // Thanks go only to the top card, and only if it still shows the rated article,
                // because the user may have opened a link or gone back while the rating was being
                // sent. If no holder is bound at that position, the chain stops at null.
                val top = cards.itemCount - 1
                (binding.cardStackView.findViewHolderForAdapterPosition(top) as? CardHolder)
                    ?.takeIf { it.articleId == event.articleId }
                    ?.binding?.ratingView?.showThanksFeedback()
            }
        }
    }

    /** Back home, on the tab the user chose in the negative rating's escalation cards. */
    private fun closeTo(tab: HomeTab) {
        // RESULT_OK with the tab's enum name, which homeTabOf turns back into a HomeTab through
        // valueOf.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_HOME_TAB, tab.name))
        finish()
    }

    private inner class CardAdapter : RecyclerView.Adapter<CardHolder>() {
        private var articles: List<ArticleUi> = emptyList()
        private var docsOnly = false

        /**
         * Diffs by position instead of replacing everything. Example: old [A, B, C] and new [A, B]
         * after Back: indices 0 and 1 are compared with data-class equality, only the changed ones
         * are rebound, then position 2 is removed. Old [A] and new [A, B] after a link: index 0 is
         * compared and one item is inserted at 1.
         */
        fun submit(newArticles: List<ArticleUi>, isDocsOnly: Boolean) {
            val old = articles
            articles = newArticles
            docsOnly = isDocsOnly
            // Only changed cards are bound again, so a rating animation on another card goes on.
            for (i in 0 until minOf(old.size, newArticles.size)) if (old[i] != newArticles[i]) notifyItemChanged(i)
            if (newArticles.size > old.size) notifyItemRangeInserted(old.size, newArticles.size - old.size)
            if (newArticles.size < old.size) notifyItemRangeRemoved(newArticles.size, old.size - newArticles.size)
        }

        override fun getItemCount() = articles.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CardHolder(ArticleDetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: CardHolder, position: Int) {
            holder.bind(articles[position], docsOnly)
        }
    }

    private inner class CardHolder(val binding: ArticleDetailsBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Kept from the last bind, so onViewEvent can tell whether this card is the one a rating
         * event is about.
         */
        var articleId = ""

        fun bind(article: ArticleUi, docsOnly: Boolean) = with(binding) {
            articleId = article.id
            articleClose.setOnClickListener { presenter.dispatch(ArticleAction.Back) }
            articleTitle.text = article.title
            // One of three views is shown by status: the loader, the loaded content, or the error
            // view, which covers both NOT_FOUND and ERROR.
            articleLoadingView.setVisible(article.status == ArticleUi.Status.LOADING)
            articleContainer.setVisible(article.status == ArticleUi.Status.LOADED)
            articleErrorView.setVisible(article.status == ArticleUi.Status.NOT_FOUND || article.status == ArticleUi.Status.ERROR)
            when (article.status) {
                ArticleUi.Status.LOADED -> {
                    // Link taps go to the reducer with this article's URL-to-id map, so a link to
                    // a related article opens it as a new card.
                    articleWebView.onLinkClicked = {
                        presenter.dispatch(ArticleAction.OpenArticleLink(it, article.linkedArticleUrls))
                    }
                    articleWebView.render(article.html, article.url)
                    ratingView.bind(docsOnly, ArticleRatingView.RatingViewClicks(
                        positiveClick = { presenter.dispatch(ArticleAction.SendPositiveRating(article)) },
                        negativeClick = { presenter.dispatch(ArticleAction.SendNegativeRating(article)) },
                        onSearchClick = { closeTo(HomeTab.ANSWERS) },
                        onTalkClick = { closeTo(HomeTab.ASK) }
                    ))
                }
                // Not found offers only going back; a generic error, below, offers a retry of the
                // top card.
                ArticleUi.Status.NOT_FOUND -> articleErrorView.setErrorType(ErrorView.ErrorType.ArticleDetailError(
                    stringResolver.articleNotFoundError(),
                    ErrorView.ErrorAction(stringResolver.articleNotFoundGoBack()) { presenter.dispatch(ArticleAction.Back) }
                ))
                ArticleUi.Status.ERROR -> articleErrorView.setErrorType(ErrorView.ErrorType.ArticleDetailError(
                    stringResolver.docsArticleErrorText(),
                    ErrorView.ErrorAction { presenter.dispatch(ArticleAction.Retry) }
                ))
                ArticleUi.Status.LOADING -> Unit
            }
        }
    }

    companion object {
        private const val EXTRA_ARTICLE_ID = "com.melvinia.beacon.ui.EXTRA_ARTICLE_ID"
        private const val EXTRA_HOME_TAB = "com.melvinia.beacon.ui.EXTRA_HOME_TAB"

        /**
         * The article id only gets in this way, because the key is private; onCreate reads it back
         * under the same key.
         */
        fun createIntent(context: Context, articleId: String): Intent =
            Intent(context, ArticleActivity::class.java).putExtra(EXTRA_ARTICLE_ID, articleId)

        /** The home tab an article screen's result asks for, or null (just closed). */
        fun homeTabOf(result: Intent?): HomeTab? = result?.getStringExtra(EXTRA_HOME_TAB)?.let { HomeTab.valueOf(it) }
    }
}
