/*
 * Picks which Beacon screen to open for a requested screen selector, based on the loaded Beacon
 * configuration and the live chat state. Callers enter through routeWithSignature, which stores
 * the signature, loads the config with the cache policy and passes a successful config on to
 * screen resolution. An active chat session wins over any request. Otherwise the customer is
 * identified and the selector is matched against the messaging, docs and chat flags. A failed
 * config load, or an exception raised during routing, comes back as an Error result instead of
 * being thrown.
 */
package chat.navigation

import app.cache.FetchPolicy
import app.chat2.ChatAgentAvailabilityUseCase
import app.chat3.ChatSessionState
import app.conversation.BeaconConfigLoader
import app.conversation.IdentifyCustomerUseCase
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.BeaconConfigApi
import com.melvinia.beacon.internal.core.model.BeaconScreenSelector
import com.melvinia.beacon.model.BeaconScreens

class ScreenRouteUseCase internal constructor(
    private val datastore: BeaconDatastore,
    private val chatState: ChatSessionState,
    private val identifyCustomerUseCase: IdentifyCustomerUseCase,
    private val chatAgentAvailabilityUseCase: ChatAgentAvailabilityUseCase,
    private val getConfigUseCase: BeaconConfigLoader
) {

    /**
     * The possible routing outcomes. NoRoute means the requested screen exists but its feature is
     * switched off in the config.
     */
    sealed class RouteResult {

        object ChatRoute : RouteResult()

        object ContactFormRoute : RouteResult()

        object PreviousMessagesRoute : RouteResult()

        data class GoToArticle(val id: String) : RouteResult()

        object NoRoute : RouteResult()

        data class Error(
            val exception: Throwable
        ) : RouteResult()
    }

    suspend fun routeWithSignature(beaconScreenSelector: BeaconScreenSelector, signature: String): RouteResult {
        // The signature is written to the datastore before the config load, so it is already
        // stored when loading runs.
        datastore.signature = signature
        return resolveConfig(beaconScreenSelector, FetchPolicy.CACHE)
    }

    private suspend fun resolveConfig(
        beaconScreenSelector: BeaconScreenSelector,
        fetchPolicy: FetchPolicy
    ): RouteResult {
        // A Failure skips screen resolution entirely, so the chat-state check and customer
        // identification do not run.
        return when (val result = getConfigUseCase.loadConfig(fetchPolicy)) {
            is BeaconConfigLoader.ConfigResult.Failure -> RouteResult.Error(
                result.exception
            )

            is BeaconConfigLoader.ConfigResult.Success -> resolveScreen(beaconScreenSelector, result.beaconConfig)
        }
    }


    private suspend fun resolveScreen(
        beaconScreenSelector: BeaconScreenSelector,
        beaconConfig: BeaconConfigApi
    ): RouteResult {

        // --- Chat takes absolute priority ---
        if (chatState.isActive()) return RouteResult.ChatRoute

        // The return inside this block exits resolveScreen directly. Exceptions from
        // identifyCustomer, from config access and from routeScreen, including the
        // unsupported-screen IllegalArgumentException, end up in getOrElse as Error.
        return runCatching {
            identifyCustomerUseCase.identifyCustomer()
            val messagingEnabled = beaconConfig.messagingEnabled
            val docsEnabled = beaconConfig.docsEnabled
            val chatEnabled = beaconConfig.messaging.chatEnabled
            return routeScreen(
                beaconScreenSelector = beaconScreenSelector,
                messagingEnabled = messagingEnabled,
                docsEnabled = docsEnabled,
                chatEnabled = chatEnabled
            )
        }.getOrElse { exception ->
            return RouteResult.Error(
                exception = exception
            )
        }

    }


    private suspend fun routeScreen(
        beaconScreenSelector: BeaconScreenSelector,
        messagingEnabled: Boolean,
        docsEnabled: Boolean,
        chatEnabled: Boolean
    ): RouteResult {
        return when (beaconScreenSelector.screen) {
            BeaconScreens.ARTICLE_SCREEN -> chooseRoute(
                docsEnabled,
                RouteResult.GoToArticle(beaconScreenSelector.args[0] as String)
            )

            BeaconScreens.CHAT -> resolveChatAvailability(
                messagingEnabled = messagingEnabled,
                chatEnabled = chatEnabled
            )

            BeaconScreens.CONTACT_FORM_SCREEN -> chooseRoute(messagingEnabled, RouteResult.ContactFormRoute)
            BeaconScreens.PREVIOUS_MESSAGES -> chooseRoute(messagingEnabled, RouteResult.PreviousMessagesRoute)
            else -> throw IllegalArgumentException(
                "The ${beaconScreenSelector.screen} route is handled by the AskAnswers(home) screen."
            )
        }
    }

    private suspend fun resolveChatAvailability(
        messagingEnabled: Boolean,
        chatEnabled: Boolean
    ): RouteResult {
        // Disabled chat yields NoRoute even when messaging is enabled, so it never falls back to
        // the contact form.
        if (!chatEnabled) {
            return RouteResult.NoRoute
        }

        if (chatAgentAvailabilityUseCase.hasAvailableAgents()) {
            return RouteResult.ChatRoute
        }

        // If no agents are available, the contact form is used instead. For example, with
        // chatEnabled=true, no agents and messagingEnabled=true, the result is ContactFormRoute;
        // with messagingEnabled=false it is NoRoute.
        return chooseRoute(messagingEnabled, RouteResult.ContactFormRoute)
    }

    /**
     * Gates a route on a single config flag.
     */
    private fun chooseRoute(allowed: Boolean, route: RouteResult): RouteResult =
        if (allowed) route else RouteResult.NoRoute
}
