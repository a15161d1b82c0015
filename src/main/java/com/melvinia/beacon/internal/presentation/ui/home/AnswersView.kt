/*
 * Draws the answers tab: a search field that reports searches and clears through callbacks, and an
 * article list built from a HomeState.SearchAnswer. setListeners must run before render, because
 * it creates the adapter; until then showArticles does nothing. render hides the message view
 * first, then lists articles or shows a no-results or error message.
 */
package com.melvinia.beacon.internal.presentation.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.core.widget.doAfterTextChanged
import app.cancel.ArticleAdapter
import app.state.HomeState
import app.ui.StringResolver
import app.ui.binding.AnswersBinding
import app.koin.KoinComponent2
import com.melvinia.beacon.internal.domain.model.ArticleUI
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView
import com.melvinia.common.extensions.layoutInflater
import conversation.model.SearchState
import org.koin.core.component.inject
import app.view.ext.hide
import app.view.ext.show

/**
 * The answers tab: the search field and a list of articles (suggestions, or search results with
 * the "can't find an answer" footer where the home can ask, else a nothing-found message when none match).
 */
internal class AnswersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), KoinComponent2 {

    private val binding = AnswersBinding.inflate(layoutInflater, this, true)
    private val strings: StringResolver by inject()
    /**
     * Null until setListeners runs.
     */
    private var adapter: ArticleAdapter? = null

    fun setListeners(
        onSearch: (String) -> Unit,
        onClear: () -> Unit,
        onArticleClick: (ArticleUI) -> Unit,
        onCantFindAnswer: () -> Unit
    ) {
        adapter = ArticleAdapter(onArticleClick, onCantFindAnswer).also { binding.articleRecycler.adapter = it }
        binding.searchView.hint = strings.searchLabel()
        binding.searchView.setOnEditorActionListener { view, actionId, _ ->
            val query = view.text.toString().trim()
            // Other editor actions return false and are left to the field's default handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            if (query.isEmpty()) onClear() else onSearch(query)
            true
        }
        // Emptying the field goes back to the suggestions.
        binding.searchView.doAfterTextChanged { if (it.isNullOrEmpty()) onClear() }
    }

    /**
     * Fills the field without starting a search; HomeActivity uses it to show the term the screen
     * was opened with.
     */
    fun setSearchTerm(term: String) = binding.searchView.setText(term)

    /** [canAsk]: the home has an ask tab, where the footer leads. */
    fun render(answer: HomeState.SearchAnswer, canAsk: Boolean) {
        // Hidden on every render so a message from an earlier empty or failed search does not
        // linger.
        binding.messageView.hide()
        // In the Error case, and for search states not listed such as a running search, the list
        // keeps its previous articles and only the message view may change.
        when (answer) {
            is HomeState.SearchAnswer.WithSuggestions -> showArticles(answer.suggestions, footer = false)
            is HomeState.SearchAnswer.WithSearch -> when (val search = answer.searchResult) {
                is SearchState.Initial -> showArticles(search.items, footer = canAsk)
                is SearchState.More -> showArticles(search.items, footer = canAsk)
                // Nothing found: only the footer, which offers to ask instead; where the home can't ask, says so.
                is SearchState.Empty -> {
                    showArticles(emptyList(), footer = canAsk)
                    if (!canAsk) binding.messageView.setErrorType(
                        ErrorView.ErrorType.NoResults(strings.nothingFoundText(), strings.docsSearchEmptyText())
                    ).show()
                }
                is SearchState.Error -> binding.messageView.setErrorType(
                    ErrorView.ErrorType.GeneralError(description = strings.docsSearchErrorText())
                ).show()
                else -> Unit
            }
        }
    }

    private fun showArticles(items: List<Any>, footer: Boolean) {
        // Only ArticleUI items are kept, so any other entries in a result list are dropped; footer
        // decides whether the can't-find-an-answer row follows them.
        adapter?.setItems(items.filterIsInstance<ArticleUI>(), footer)
    }
}
