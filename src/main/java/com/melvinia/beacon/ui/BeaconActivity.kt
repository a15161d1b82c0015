/*
 * Acts as a short-lived trampoline that shows a loading layout and starts one target activity
 * before finishing itself. open() puts the screen name and args into the intent, and
 * screenSelector rebuilds them into a BeaconScreenSelector. onCreate loads the config on a
 * main-thread scope, routes and then finishes; on a route error it starts nothing. The routed
 * flag, kept in the instance state, stops a recreated instance from routing a second time. Koin
 * has to be started before any KoinServiceLocator lookup, because the config loader and route both
 * depend on it.
 */
package com.melvinia.beacon.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.cache.FetchPolicy
import app.conversation.BeaconConfigLoader
import app.koin.KoinModules
import app.koin.KoinServiceLocator
import app.ui.binding.CustomNavigateBinding
import chat.navigation.ScreenRouteUseCase
import chat.navigation.ScreenRouteUseCase.RouteResult
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.BeaconScreenSelector
import com.melvinia.beacon.model.BeaconScreens
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The SDK's entry: BeaconActivity.open(context, screen, args) starts it; it loads the Beacon's
 * config (which applies its colours and labels) and routes to the screen asked for.
 * SEARCH_SCREEN is the home screen's (AskAnswers) search, opened on args[0] as the search term;
 * the other screens (and any screen while a chat is active) go where ScreenRouteUseCase says.
 * The screens are opened by class name.
 */
class BeaconActivity : AppCompatActivity() {

    /**
     * Runs coroutines on the main thread. It is cancelled in onDestroy, so a destroyed activity
     * neither routes nor finishes after a late config load.
     */
    private val scope = MainScope()
    /**
     * Becomes true only after route has returned, and onSaveInstanceState saves it.
     */
    private var routed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to come before every KoinServiceLocator.koin() lookup below and in route.
        KoinModules.start(this)
        // The loading view shows while the config loads and the screen is chosen.
        setContentView(CustomNavigateBinding.inflate(layoutInflater).root)
        // If the saved state says routing already happened, the method returns here and no second
        // target is started.
        if (savedInstanceState?.getBoolean(STATE_ROUTED) == true) return
        // The selector is read before the coroutine starts; a missing screen extra gives
        // SEARCH_SCREEN.
        val selector = screenSelector(intent)
        val configLoader = KoinServiceLocator.koin().get<BeaconConfigLoader>()
        scope.launch {
            // Suspends until the config has loaded, using the default fetch policy.
            val config = configLoader.loadConfig(FetchPolicy.DEFAULT)
            // A failed load is only logged, and routing goes on either way.
            if (config is BeaconConfigLoader.ConfigResult.Failure) {
                Timber.w(config.exception, "Beacon config could not be loaded")
            }
            // The target is started before finish(). On a route error nothing was started, and the
            // activity still finishes.
            route(selector)
            routed = true
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets a recreated instance see whether routing had already happened.
        outState.putBoolean(STATE_ROUTED, routed)
    }

    override fun onDestroy() {
        // Cancels a config load that is still in flight.
        scope.cancel()
        super.onDestroy()
    }

    private suspend fun route(selector: BeaconScreenSelector) {
        val koin = KoinServiceLocator.koin()
        val datastore = koin.get<BeaconDatastore>()
        // Search does not go through ScreenRouteUseCase. Args ["refund"] open the home screen
        // searching "refund", and empty args give an empty term.
        if (selector.screen == BeaconScreens.SEARCH_SCREEN) {
            startActivity(homeIntent(this, datastore.signature, selector.args.firstOrNull().orEmpty()))
            return
        }
        // The other screens go where chat.navigation.ScreenRouteUseCase says (an active chat first).
        val target = when (val route = koin.get<ScreenRouteUseCase>().routeWithSignature(selector, datastore.signature)) {
            // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing ChatActivity in the
            // task instead of stacking a second one.
            RouteResult.ChatRoute -> Intent().setClassName(this, CHAT_ACTIVITY).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            RouteResult.ContactFormRoute -> Intent().setClassName(this, SEND_MESSAGE_ACTIVITY)
            RouteResult.PreviousMessagesRoute -> Intent().setClassName(this, CONVERSATIONS_ACTIVITY)
            is RouteResult.GoToArticle -> Intent().setClassName(this, ARTICLE_ACTIVITY).putExtra(EXTRA_ARTICLE_ID, route.id)
            // A screen this Beacon doesn't offer opens the home screen instead.
            RouteResult.NoRoute -> homeIntent(this, datastore.signature, "")
            is RouteResult.Error -> {
                // Gives no intent: nothing is started, yet onCreate still finishes.
                Timber.w(route.exception, "No route to ${selector.screen}")
                null
            }
        }
        target?.let { startActivity(it) }
    }

    companion object {
        /**
         * The extra keys are full names under com.melvinia.beacon.ui; homeIntent sets
         * EXTRA_SIGNATURE and EXTRA_SEARCH_TERM on the home intent.
         */
        const val EXTRA_SCREEN = "com.melvinia.beacon.ui.EXTRA_SCREEN"
        const val EXTRA_ARGS = "com.melvinia.beacon.ui.EXTRA_ARGS"
        const val EXTRA_SIGNATURE = "com.melvinia.beacon.ui.EXTRA_SIGNATURE"
        const val EXTRA_SEARCH_TERM = "com.melvinia.beacon.ui.EXTRA_SEARCH_TERM"
        /**
         * Key of the routed flag in the saved instance state.
         */
        private const val STATE_ROUTED = "com.melvinia.beacon.ui.STATE_ROUTED"

        /** The screens it routes to. */
        const val HOME_ACTIVITY = "com.melvinia.beacon.internal.presentation.ui.home.HomeActivity"
        /**
         * The activities are started by class-name string, so a renamed class is not caught when
         * compiling and only fails when started.
         */
        const val CHAT_ACTIVITY = "com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity"
        const val SEND_MESSAGE_ACTIVITY = "com.melvinia.beacon.internal.presentation.ui.message.SendMessageActivity"
        const val CONVERSATIONS_ACTIVITY = "com.melvinia.beacon.internal.presentation.ui.conversations.ConversationsActivity"
        const val ARTICLE_ACTIVITY = "com.melvinia.beacon.internal.presentation.ui.article.ArticleActivity"
        const val EXTRA_ARTICLE_ID = "com.melvinia.beacon.ui.EXTRA_ARTICLE_ID"

        @JvmStatic
        fun open(context: Context, screen: BeaconScreens, args: ArrayList<String>) {
            val intent = Intent(context, BeaconActivity::class.java)
                .putExtra(EXTRA_SCREEN, screen.name)
                .putStringArrayListExtra(EXTRA_ARGS, args)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, such as an Application.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** The home screen opened on its search for the term (HomeIntent.OpenToSearch). */
        fun homeIntent(context: Context, signature: String, searchTerm: String): Intent =
            Intent().setClassName(context, HOME_ACTIVITY)
                .putExtra(EXTRA_SIGNATURE, signature)
                .putExtra(EXTRA_SEARCH_TERM, searchTerm)

        /**
         * valueOf throws IllegalArgumentException for a name that matches no BeaconScreens entry;
         * a missing args list becomes empty.
         */
        private fun screenSelector(intent: Intent) = BeaconScreenSelector(
            BeaconScreens.valueOf(intent.getStringExtra(EXTRA_SCREEN) ?: BeaconScreens.SEARCH_SCREEN.name),
            intent.getStringArrayListExtra(EXTRA_ARGS).orEmpty()
        )
    }
}
