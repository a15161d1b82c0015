/*
 * Assembles the HomeState for the conversation screen: loadConversationState stores the signature,
 * loads the config (rethrowing a load failure), runs customer identification, then returns one of
 * three HomeState shapes or aborts, depending on which of messaging and docs the config enables.
 * The private helpers share the datastore: hasPreviousConversations computes a flag that callers
 * write into datastore.hasPreviousConversations, and canShowPreviousMessages reads it back, so the
 * write must come first. Chat availability is only requested from its use case when chat is
 * enabled.
 */
package app.conversation

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.ArticleApi
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.domain.model.ArticleUI
import com.melvinia.beacon.internal.presentation.ui.home.HomeTab
import com.melvinia.beacon.model.FocusMode
import app.cache.ArticleSource
import app.cancel.AbortSignal
import app.chat2.ChatAgentAvailabilityUseCase
import article.usecases.SuggestedArticlesLoader
import conversation.model.HomeState

/**
 * Builds the home state for the conversation screen from the Beacon config,
 * the customer identification and the enabled features.
 */
internal class ConversationLoader(
    private val datastore: BeaconDatastore,
    private val repository: ArticleSource,
    private val identifyCustomerUseCase: IdentifyCustomerUseCase,
    private val chatAgentAvailabilityUseCase: ChatAgentAvailabilityUseCase,
    private val getArticleSuggestionsUseCase: SuggestedArticlesLoader,
    private val getConfigUseCase: BeaconConfigLoader,
) {

    /**
     * Drives the conversation bootstrap: config load → identify customer →
     * per-tab branch.
     */
    suspend fun loadConversationState(
        signature: String,
        currentTab: HomeTab?,
        askFirst: Boolean,
    ): HomeState {
        // A blank signature leaves the datastore's existing signature in place, but the passed
        // value is still put unchanged into the returned state.
        if (signature.isNotBlank()) {
            datastore.signature = signature
        }
        val beaconConfig = when (val config = getConfigUseCase.loadConfig()) {
            is BeaconConfigLoader.ConfigResult.Success -> config.beaconConfig
            is BeaconConfigLoader.ConfigResult.Failure -> throw config.exception
        }
        // Runs after a successful config load and before any branch, so identification happens
        // whichever state is built; its result is not used here.
        identifyCustomerUseCase.identifyCustomer()
        // Featured items only appear in the Ask states, which require messaging, so the fetch is
        // skipped when messaging is off.
        val featuredArticles = if (!beaconConfig.messagingEnabled) {
            emptyList()
        } else {
            repository.fetchFeatured()
        }
        // The askFirst override wins over the configured `display.focusMode`.
        val effectiveFocusMode = if (askFirst) FocusMode.ASK_FIRST else beaconConfig.display.focusMode
        // An explicit tab always wins; with no tab, askFirst false and configured focus ASK_FIRST
        // the tab becomes ASK, and any other focus falls back to HomeTab.default().
        val resolvedTab = currentTab ?: if (effectiveFocusMode == FocusMode.ASK_FIRST) HomeTab.ASK else HomeTab.default()
        // Case table: messaging on and docs off gives AskOnly; both off throws AbortSignal;
        // messaging off and docs on gives AnswersOnly. Only both on reaches AskAnswers below, the
        // one path that uses the resolved tab and focus mode.
        if (!beaconConfig.messagingEnabled || !beaconConfig.docsEnabled) {
            return when {
                beaconConfig.messagingEnabled ->
                    resolveChatState(signature, beaconConfig.messaging.chatEnabled, featuredArticles)
                !beaconConfig.docsEnabled -> throw AbortSignal()
                else -> loadArticleSuggestions(signature)
            }
        }
        return buildConversationState(signature, resolvedTab, effectiveFocusMode, beaconConfig.messaging.chatEnabled, featuredArticles)
    }

    private suspend fun loadArticleSuggestions(signature: String): HomeState {
        val articles = getArticleSuggestionsUseCase.loadSuggestions()
        return HomeState.AnswersOnly(toArticleUi(articles), signature)
    }

    private suspend fun resolveChatState(
        signature: String,
        chatEnabled: Boolean,
        featuredArticles: List<BeaconAgent>,
    ): HomeState {
        // Written to the datastore before canShowPreviousMessages runs, because that check reads
        // the stored flag, not this local value.
        val hasPreviousConversations = hasPreviousConversations()
        datastore.hasPreviousConversations = hasPreviousConversations
        val previousEnabled = canShowPreviousMessages()
        val availableAgents = isChatAvailable(chatEnabled)
        return HomeState.AskOnly(
            showPreviousMessages = previousEnabled,
            chatAgentsAvailable = availableAgents,
            chatEnabled = chatEnabled,
            agents = featuredArticles,
            signature = signature,
        )
    }

    private suspend fun buildConversationState(
        signature: String,
        currentTab: HomeTab,
        focusMode: FocusMode,
        isConversationsEnabled: Boolean,
        featuredArticles: List<BeaconAgent>,
    ): HomeState {
        // Same store-then-read order as resolveChatState; suggestions are also loaded here because
        // this state carries both the ask and answers content.
        val isAvailable = isChatAvailable(isConversationsEnabled)
        val hasPreviousConversations = hasPreviousConversations()
        datastore.hasPreviousConversations = hasPreviousConversations
        val suggestedArticles = getArticleSuggestionsUseCase.loadSuggestions()
        val previousEnabled = canShowPreviousMessages()
        return HomeState.AskAnswers(
            currentTab = currentTab,
            suggestions = toArticleUi(suggestedArticles),
            agents = featuredArticles,
            showPreviousMessages = previousEnabled,
            chatAgentsAvailable = isAvailable,
            focusMode = focusMode,
            signature = signature,
        )
    }

    /**
     * Returns false without querying the availability use case when chat is disabled.
     */
    private suspend fun isChatAvailable(isConversationsEnabled: Boolean): Boolean {
        if (isConversationsEnabled) {
            return chatAgentAvailabilityUseCase.hasAvailableAgents()
        } else {
            return false
        }
    }

    /**
     * Without an email no request is made and the answer is false; otherwise any positive count
     * from refreshArticles means true, and 0 means false.
     */
    private suspend fun hasPreviousConversations(): Boolean {
        if (!datastore.userHasEmail()) {
            return false
        }
        val countResult = repository.refreshArticles()
        return countResult > 0
    }

    /**
     * Both the enable setting and the flag just stored by the caller must be true.
     */
    private fun canShowPreviousMessages(): Boolean =
        datastore.enablePreviousMessages && datastore.hasPreviousConversations

    private fun toArticleUi(articles: List<ArticleApi>): List<ArticleUI> {
        return articles.map { ArticleUI.fromApi(it) }
    }
}
