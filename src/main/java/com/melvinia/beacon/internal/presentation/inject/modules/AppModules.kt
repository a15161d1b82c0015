/*
 * Koin definitions that wire the SDK's singletons, its use cases built per request, and the screen
 * presenters. Bindings resolve by type through get(), so the modules rely on each other. The
 * network module needs the datastore and parser from appModule, the repositories need the Retrofit
 * service, and the use cases need the repositories. single keeps one instance per Koin context
 * while factory builds a new one per request. inject() hands over a Lazy that resolves on first
 * use.
 */
package com.melvinia.beacon.internal.presentation.inject.modules

import android.app.NotificationManager
import android.content.Context
import app.callbacks.DefaultNotificationChannelsCreator
import app.callbacks.Listener
import app.callbacks.NotificationHelper
import app.callbacks.NotificationParser
import app.chat2.ChatAgentAvailabilityUseCase
import app.filter.MapPredicate
import app.notification.NotificationRenderer
import app.notification.ReplyNotificationRenderer
import app.notifications.ChatNotificationDisplayer
import notifications.ChatNotifier
import notifications.NotificationDisplayer
import notifications.PushMessageHandler
import app.conversation.ConversationLoader
import app.links.LinkResolver
import app.mvi.Presenter
import app.ui.CustomTabsLauncher
import app.urls.UrlRewriter
import article.usecases.ArticleDetailsFetcher
import article.usecases.ArticleFeedbackSubmitter
import article.usecases.SearchArticlesUseCase
import article.usecases.SuggestedArticlesLoader
import articles.ArticleHtmlRenderer
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.presentation.mvi.legacy.StateHolder
import com.melvinia.beacon.internal.presentation.ui.article.ArticleReducer
import com.melvinia.beacon.internal.presentation.ui.chat.header.ChatHeaderEvent
import com.melvinia.beacon.internal.presentation.ui.chat.header.ChatHeaderIntent
import com.melvinia.beacon.internal.presentation.ui.chat.header.ChatHeaderReducer
import com.melvinia.beacon.internal.presentation.ui.chat.header.ChatHeaderViewModel
import com.melvinia.beacon.internal.presentation.ui.chat.rating.ChatRatingReducer
import com.melvinia.beacon.internal.presentation.ui.chat.rating.ChatRatingViewModel
import com.melvinia.beacon.internal.presentation.ui.chat.rating.RatingEvent
import com.melvinia.beacon.internal.presentation.ui.chat.rating.RatingIntent
import com.melvinia.beacon.internal.presentation.ui.chat.rating.RatingState
import com.melvinia.common.mvi.MviViewModel
import state.ChatHeaderViewState
import com.melvinia.beacon.internal.presentation.ui.home.HomeReducer
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import timeline.AnalyticsTracker
import app.account.AccountStore
import app.account.CookieInterceptor
import app.api.BeaconApi
import app.api.BeaconApiRepository
import app.cache.ArticleSource
import app.config.ConfigRepository
import app.conversation.BeaconConfigLoader
import app.conversation.IdentifyCustomerUseCase
import app.core.MoshiJson
import app.docs.cookie.SessionCookieSaver
import app.docs.cookie.SharedPrefsCookieStore
import app.network.ClientBuilder
import app.network.DeviceIdInterceptor
import app.network.SdkIdentifierInterceptor
import app.network.UserAgentInterceptor
import app.parser.ParserFactory
import app.ui.AttachmentStorage
import app.ui.AttachmentUploader
import app.ui.ColorScheme
import app.ui.StringResolver
import app.ui.ToolbarColors
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.BeaconInitProvider
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionConverter
import com.melvinia.beacon.internal.core.util.AndroidDeviceTime
import com.melvinia.beacon.internal.core.util.DeviceInformation
import com.melvinia.beacon.internal.core.util.DeviceTime
import com.melvinia.beacon.internal.core.util.SDKInformation
import com.melvinia.beacon.internal.data.remote.BeaconEndpoints
import com.melvinia.beacon.internal.data.remote.BeaconUiApiService
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import app.attachment.DownloadAttachmentUseCase
import app.attachment.ResolveAttachmentsUseCase
import app.callbacks.ContentLoader
import app.callbacks.PushSubscriptionDelegate
import app.chat.conversation.ContactFormController
import app.chat.conversation.ConversationsLoader
import app.chat.conversation.UseCaseArticleA
import app.chat.conversation.UseCaseArticleB
import conversation.ConversationStarter
import conversation.ConversationThreadsFetcher
import conversation.DraftConversationFetcher
import conversation.GetConversationsUseCase
import conversation.SendReplyUseCase
import conversation.SubmitEmailUseCase
import conversation.UpdateCustomerUseCase
import conversation.draft.DraftStore
import app.navigation.ActivityNavigationPolicy
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageReducer
import com.melvinia.beacon.internal.presentation.ui.conversation.ConversationReducer
import com.melvinia.beacon.internal.presentation.ui.conversations.ConversationsReducer

/**
 * The datastore the public Beacon calls use, and the app-wide helpers built on it.
 */
val appModule = module {
    // A factory: always the datastore Beacon's public calls use at that moment.
    factory<BeaconDatastore> { BeaconInitProvider.datastore() }
    // Retrofit's converter factory is taken from this binding.
    single<ParserFactory> { MoshiJson }
    // Strings are read from the app's own resources.
    single { StringResolver(androidContext().resources, get()) }
    single<ColorScheme> { ToolbarColors(androidContext(), get()) }
    single<DeviceTime> { AndroidDeviceTime() }
}

/**
 * One OkHttp client with the SDK's headers, and Retrofit for the docs/messaging API.
 */
val networkModule = module {
    single<AccountStore> { SharedPrefsCookieStore(androidContext()) }
    // A single, so logging is decided from logsEnabled when the client is first requested. Later
    // changes to that flag do not reach it.
    single<OkHttpClient> {
        ClientBuilder()
            .setUserAgentInterceptor(UserAgentInterceptor(get(), DeviceInformation(), SDKInformation()))
            .setDeviceIdInterceptor(DeviceIdInterceptor(get()))
            .setCookieInterceptor(CookieInterceptor(get()))
            .setSdkIdentifierInterceptor(SdkIdentifierInterceptor(SDKInformation()))
            .setVerboseLogging(get<BeaconDatastore>().logsEnabled)
            .build()
    }
    single<BeaconUiApiService> {
        // The base URL and client are fixed at creation. The client is the OkHttp single above, so
        // every call gets its interceptors.
        Retrofit.Builder()
            .baseUrl(BeaconEndpoints.apiBaseUrl)
            .client(get())
            .addConverterFactory(get<ParserFactory>().converterFactory)
            .build()
            .create(BeaconUiApiService::class.java)
    }
}

/**
 * Storage beside the datastore: docs cookies and attachment files.
 */
val dataModule = module {
    single { SessionCookieSaver(get()) }
    single { AttachmentStorage(androidContext()) }
    // The third argument is a Lazy, resolved only when the uploader first uses it.
    single { AttachmentUploader(get(), get(), inject()) }
    single { BeaconArticlesSuggestionConverter() }
}

/**
 * The remote BeaconApi; the config and docs repository in front of it.
 */
fun provideApiClient() = module {
    // Each get() is filled by type from the loaded modules. A missing binding fails when this
    // instance is first created, not at startup.
    single<BeaconApi> { BeaconApiRepository(get(), get(), get(), get(), get()) }
    single<ArticleSource> { ConfigRepository(get(), get(), get(), get(), get()) }
}

/**
 * Use cases are factories, built fresh for each request and holding no shared state between
 * screens.
 */
val useCasesModule = module {
    factory { BeaconConfigLoader(get()) }
    factory { IdentifyCustomerUseCase(get(), get()) }

    // The contact form, previous conversations and a conversation's thread
    factory<ContentLoader> { PushSubscriptionDelegate(get(), get()) }
    factory { ResolveAttachmentsUseCase(androidContext()) }
    factory { UseCaseArticleA(get(), get(), get()) }
    factory { UseCaseArticleB(get()) }
    // The analytics tracker is passed directly instead of being resolved through get().
    factory { ConversationStarter(get(), get(), get(), timeline.AnalyticsTracker, get()) }
    factory { ContactFormController(get(), get(), get(), get()) }
    factory { GetConversationsUseCase(get()) }
    factory { ConversationsLoader(get(), get()) }
    factory { SubmitEmailUseCase(get(), get()) }
    // A single, so every draft reader and writer works on one store.
    single { DraftStore(androidContext(), get()) }
    factory { DraftConversationFetcher(get(), get()) }
    factory { ConversationThreadsFetcher(get()) }
    factory { UpdateCustomerUseCase(get()) }
    factory { SendReplyUseCase(get(), get(), get(), get(), get(), get()) }
    factory { DownloadAttachmentUseCase(get(), get()) }
    factory { ActivityNavigationPolicy(get()) }
    // The message presenter needs homeIsBackStack as a parameter, so whoever requests it must
    // supply that value with parametersOf.
    viewModel<Presenter>(named("message")) { (homeIsBackStack: Boolean) ->
        StateHolder(SendMessageReducer(homeIsBackStack, get(), get(), get(), get()))
    }
    // Named qualifiers tell the presenters apart, because they all share the Presenter type.
    viewModel<Presenter>(named("conversations")) { StateHolder(ConversationsReducer(get(), get())) }
    // The same Presenter type again, distinguished by its qualifier.
    viewModel<Presenter>(named("conversation")) { StateHolder(ConversationReducer(get(), get(), get(), get())) }
}

/**
 * Push notifications: the handler BeaconPushNotificationsProcessor hands a Beacon push to, the
 * chat and conversation notifiers, the renderer and the channels.
 */
val pushModule = module {
    // The system notification service is cast to NotificationManager once and shared.
    single { androidContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    // The channels creator is bound as the Listener type, so anything asking for a Listener gets
    // it.
    single<Listener> { DefaultNotificationChannelsCreator(get(), get()) }
    single { NotificationHelper(get(), get()) }
    single<NotificationRenderer> { ReplyNotificationRenderer(androidContext(), get(), get(), get()) }
    single { ChatNotifier(androidContext(), get(), get(), get(), get()) }
    single { NotificationDisplayer(androidContext(), get(), get(), get()) }
    // A factory, so each request gets a new displayer built over the shared notifier singletons.
    factory { ChatNotificationDisplayer(get(), get()) }
    // Push handling is bound as the MapPredicate type and built fresh for each incoming request.
    factory<MapPredicate> { PushMessageHandler(NotificationParser(), get(), get()) }
}

/**
 * The screens' use cases and presenters: help home (answers, ask), search, suggested articles,
 * the article screen and its rating.
 */
val domain = module {
    // A single wrapping an existing instance, so every request gets that same object.
    single { AnalyticsTracker }
    factory { SuggestedArticlesLoader(get(), get(), get()) }
    factory { SearchArticlesUseCase(get(), get()) }
    factory { ArticleDetailsFetcher(get(), get()) }
    factory { ArticleFeedbackSubmitter(get()) }
    // The chat API client is bound with the chat screens; until then no agents are available.
    factory { ChatAgentAvailabilityUseCase(get(), inject<ChatApiClient>()) }
    // Built per request, so each screen gets its own loader over the shared repositories.
    factory { ConversationLoader(get(), get(), get(), get(), get(), get()) }
    factory { ArticleHtmlRenderer() }
    factory { LinkResolver(UrlRewriter(get())) }
    // Each screen's reducer is wrapped in a StateHolder and registered under the screen's name,
    // which the view model request must use.
    viewModel<Presenter>(named("home")) { StateHolder(HomeReducer(get(), get())) }
    viewModel<Presenter>(named("article")) { StateHolder(ArticleReducer(get(), get(), get(), get(), get(), get())) }
}

/** What the SDK's views use beside the strings and colours. */
val customViewModule = module {
    // One launcher for the app, built from the application context.
    single { CustomTabsLauncher(androidContext(), get()) }
    // The chat screen's header and rating panel each get their own view model.
    factory<MviViewModel<ChatHeaderIntent, ChatHeaderViewState, ChatHeaderEvent>>(named("CV_CHAT_HEADER")) {
        // A factory, so every header gets its own view model and reducer, and state is never
        // shared between them.
        ChatHeaderViewModel(ChatHeaderReducer(get(), get()))
    }
    factory<MviViewModel<RatingIntent, RatingState, RatingEvent>>(named("CV_CHAT_RATING")) {
        // The rating panel follows the same pattern under its own qualifier and intent, state and
        // event types.
        ChatRatingViewModel(ChatRatingReducer(get(), get()))
    }
}
