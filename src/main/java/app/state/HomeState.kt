package app.state

import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import com.melvinia.beacon.internal.presentation.ui.home.HomeTab
import com.melvinia.beacon.model.FocusMode
import app.conversation.ui.AgentsUi
import conversation.model.SearchState

/**
 * The hierarchy of states in the Home screen.
 *
 * The SearchAnswer states are the ones holding search results and suggestions.
 */
internal sealed class HomeState : ViewState {
    /**
     * Idle and Empty are data-free singletons, so any two instances compare equal.
     */
    object Idle : HomeState()

    object Empty : HomeState()

    /** Holds an answer which is either search results or suggestions */
    sealed class SearchAnswer : HomeState() {
        data class WithSearch(val searchResult: SearchState) : SearchAnswer()
        /**
         * Elements are untyped, so consumers must check each item's type before rendering it.
         */
        data class WithSuggestions(val suggestions: List<Any>) : SearchAnswer()
    }

    /** Holds the state for the "Ask" form */
    data class Ask(
        val hasPreviousMessages: Boolean,
        val chatAgentsAvailable: Boolean,
        val agents: AgentsUi
    ) : HomeState()

    /** States holding an answer together with the ask form state */
    sealed class AnsweredState : HomeState() {
        /**
         * The answer field is typed per subclass, so a search answer is never paired with
         * suggestions.
         */
        data class WithSearch(
            val ask: Ask,
            val answer: SearchAnswer.WithSearch,
            val focusMode: FocusMode,
            val currentTab: HomeTab
        ) : AnsweredState()

        data class WithSuggestions(
            val ask: Ask,
            val answer: SearchAnswer.WithSuggestions,
            val focusMode: FocusMode,
            val currentTab: HomeTab
        ) : AnsweredState()
    }
}
