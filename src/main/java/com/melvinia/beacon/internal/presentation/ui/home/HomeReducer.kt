/*
 * Holds the home screen's state and derives every HomeState from it in render. That state is the
 * loaded configuration (loaded), the current answer and the tab last chosen. Each action changes
 * one of these and calls render, which sends nothing until loaded is set and then picks the state
 * by what the configuration offers. Searches run in searchJob; a new search or a reset cancels the
 * running one, so a stale result cannot overwrite the newer answer.
 */
package com.melvinia.beacon.internal.presentation.ui.home

import app.conversation.ConversationLoader
import app.conversation.ui.toAgentsUi
import app.mvi.Action
import app.state.HomeIntent
import app.state.HomeState
import article.usecases.SearchArticlesUseCase
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import conversation.model.SearchState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import conversation.model.HomeState as LoadedHome

/**
 * The home screen: loads which of answers and ask the Beacon offers (ConversationLoader), then
 * keeps the current answer (suggestions or a search) and the current tab.
 */
internal class HomeReducer(
    private val conversationLoader: ConversationLoader,
    private val searchArticles: SearchArticlesUseCase
) : BaseBeaconViewStateReducer() {

    private val scope = MainScope()
    /**
     * Null until load succeeds; render sends no state until then.
     */
    private var loaded: LoadedHome? = null
    private var answer: HomeState.SearchAnswer = HomeState.SearchAnswer.WithSuggestions(emptyList())
    /**
     * Tab chosen by the user, an article's return or a search; while null, the loaded
     * configuration's currentTab is used.
     */
    private var tab: HomeTab? = null
    private var searchJob: Job? = null

    override fun reduce(action: Action, viewState: ViewState) {
        when (action) {
            is HomeIntent.GetBeacon -> load(action.signature, action.askTabSelectedOverride, searchTerm = "")
            is HomeIntent.OpenToSearch -> load(action.signature, askFirst = false, searchTerm = action.searchTerm)
            is HomeIntent.DoSearch -> search(action.query, action.page)
            is HomeIntent.Reset -> {
                searchJob?.cancel()
                answer = suggestions()
                render()
            }
            is HomeIntent.TabChange -> {
                tab = action.homeTab
                render()
            }
            is HomeIntent.ArticlesClosed -> action.destinationHomeTab?.let {
                tab = it
                render()
            }
            else -> Unit
        }
    }

    private fun load(signature: String, askFirst: Boolean, searchTerm: String) {
        ViewState.Loading.sendState()
        scope.launch {
            try {
                loaded = conversationLoader.loadConversationState(signature, tab, askFirst)
                // The answer is reset to the new configuration's suggestions, replacing any
                // earlier search.
                answer = suggestions()
                // With a search term the home opens straight into a first-page search for it.
                if (searchTerm.isBlank()) render() else search(searchTerm, 1)
            } catch (e: Exception) {
                ViewState.ErrorState(e).sendState()
            }
        }
    }

    private fun search(query: String, page: Int) {
        searchJob?.cancel()
        answer = HomeState.SearchAnswer.WithSearch(SearchState.Loading(query))
        // A search always switches to the answers tab, since its results show there.
        tab = HomeTab.ANSWERS
        render()
        searchJob = scope.launch {
            answer = HomeState.SearchAnswer.WithSearch(
                try {
                    searchArticles.search(query, page)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Any other failure becomes an Error answer for the query, shown inside the
                    // answers tab rather than as a full-screen error.
                    SearchState.Error(query)
                }
            )
            render()
        }
    }

    /**
     * Only configurations that offer answers carry suggestions; every other case gives an empty
     * list.
     */
    private fun suggestions(): HomeState.SearchAnswer.WithSuggestions = HomeState.SearchAnswer.WithSuggestions(
        when (val home = loaded) {
            is LoadedHome.AnswersOnly -> home.suggestions
            is LoadedHome.AskAnswers -> home.suggestions
            else -> emptyList()
        }
    )

    private fun render() {
        // Returns without sending anything until loading has finished.
        when (val home = loaded ?: return) {
            is LoadedHome.AnswersOnly -> answer.sendState()
            is LoadedHome.AskOnly -> HomeState.Ask(
                home.showPreviousMessages, home.chatAgentsAvailable, home.agents.toAgentsUi()
            ).sendState()
            is LoadedHome.AskAnswers -> {
                val ask = HomeState.Ask(home.showPreviousMessages, home.chatAgentsAvailable, home.agents.toAgentsUi())
                // Example: on the first load tab is null, so the configuration's currentTab is
                // used. After the user taps ask, tab is ASK and takes precedence.
                val currentTab = tab ?: home.currentTab
                when (val current = answer) {
                    is HomeState.SearchAnswer.WithSearch ->
                        HomeState.AnsweredState.WithSearch(ask, current, home.focusMode, currentTab)
                    is HomeState.SearchAnswer.WithSuggestions ->
                        HomeState.AnsweredState.WithSuggestions(ask, current, home.focusMode, currentTab)
                }.sendState()
            }
        }
    }
}
