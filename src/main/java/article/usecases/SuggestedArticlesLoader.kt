/*
 * Builds the list of suggested articles from the datastore's configured suggestions. Invalid
 * entries are dropped and at most five are kept in their original order. Each remaining entry is
 * converted to an ArticleApi. When no valid suggestion remains, the result is whatever the
 * source's clearArticles returns instead.
 */
package article.usecases

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.ArticleApi
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionConverter
import com.melvinia.beacon.model.SuggestedArticle
import com.melvinia.beacon.model.SuggestedArticle.SuggestedArticleWithId
import com.melvinia.beacon.model.SuggestedArticle.SuggestedArticleWithUrl
import app.cache.ArticleSource
import timber.log.Timber

internal class SuggestedArticlesLoader(
    private val datastore: BeaconDatastore,
    private val repository: ArticleSource,
    private val suggestionConverter: BeaconArticlesSuggestionConverter
) {

    suspend fun loadSuggestions(): List<ArticleApi> {
        val suggestions = filterValid(datastore.suggestionArticles)

        return if (suggestions.isEmpty()) {
            repository.clearArticles()
        } else {
            convertSuggestions(suggestions)
        }
    }

    private suspend fun convertSuggestions(suggestions: List<SuggestedArticle>): List<ArticleApi> {
        return suggestions.mapNotNull { suggestion ->
            when (suggestion) {
                is SuggestedArticleWithId -> {
                    // Id-based entries cost one fetch each, run one after another in list order,
                    // with the id used as the slug. Any exception from these fetches is not caught
                    // and leaves loadSuggestions.
                    val article = repository.fetchArticleBySlug(suggestion.id)
                    suggestionConverter.map(article)
                }
                is SuggestedArticleWithUrl -> {
                    suggestionConverter.map(suggestion)
                }
                else -> {
                    // Subtypes other than the two handled become null, and mapNotNull drops them
                    // from the result.
                    null
                }
            }
        }
    }

    private fun filterValid(suggestions: List<SuggestedArticle>): List<SuggestedArticle> {
        val articles = suggestions.filter(SuggestedArticle::isValid)

        // Filtering happens before the cap, so invalid entries never use up a slot. For example,
        // seven valid entries log the warning and return the first five, while exactly five pass
        // through unchanged.
        return if (articles.size > MAX_NUMBER_OF_SUGGESTED_ARTICLES) {
            Timber.w("You cannot suggest more than $MAX_NUMBER_OF_SUGGESTED_ARTICLES articles. Leaving the first $MAX_NUMBER_OF_SUGGESTED_ARTICLES on the list.")
            articles.subList(0, MAX_NUMBER_OF_SUGGESTED_ARTICLES)
        } else {
            articles
        }
    }

    companion object {
        private const val MAX_NUMBER_OF_SUGGESTED_ARTICLES = 5
    }
}
