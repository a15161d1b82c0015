/*
 * Koin definitions for the chat feature, split into modules: session state and routing, the HTTP
 * API and its JSON parser, the stored chat data, the realtime client with its event handling, and
 * the chat use cases with the chat screen's view model. Each get() resolves a constructor argument
 * by its type when the instance is built, so every type asked for must be bound in some loaded
 * module. A single is built once and shared across the graph. A factory is built anew on every
 * request, so two users of a factory type never share its state.
 */
package com.melvinia.beacon.internal.presentation.inject.modules.chat

import app.chat.typing.PusherAuthenticator
import app.chat2.ChatAgentAvailabilityUseCase
import app.chat3.ChatSessionState
import chat.navigation.ScreenRouteUseCase
import com.melvinia.beacon.internal.data.realtime.pusher.PusherAuthorizer
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.data.remote.chat.ChatEndpoints
import com.melvinia.beacon.internal.data.remote.chat.ChatApiService
import com.melvinia.beacon.internal.data.remote.chat.RemoteChatApiClient
import com.melvinia.common.json.JsonParser
import com.melvinia.common.json.MoshiJsonParser
import app.callbacks.ContentLoader
import app.callbacks.PushSubscriptionDelegate
import app.chat.data.ContactFormMapper
import app.chat.typing.AgentEventReceiver
import app.chat.typing.AgentTypingUseCase
import app.chat.typing.RefreshEventCountUseCase
import app.chat.typing.TypingEventRemover
import app.chat2.ChatDataResetter
import app.chat2.ChatEndingUseCase
import app.chat2.ChatEventUploader
import app.chat2.ChatMessageSender
import app.chat2.ChatStarter
import app.chat2.GetChatTokenUseCase
import app.chat2.HelpBotTypingController
import app.chat2.IncomingChatEventHandler
import app.chat2.LineItemEventSender
import app.chat2.RateChat
import app.chat2.StartChatUseCase
import app.chat2.TypingIndicatorUseCase
import app.chat2.UserDetailsSaver
import app.chat3.TypingIndicatorSender
import chat.HelpBot
import chatusecase.MessageAddedUseCase
import chatusecase.MessageUpdatedUseCase
import com.melvinia.beacon.internal.data.realtime.ChatEventSynchronizerService
import com.melvinia.beacon.internal.data.realtime.MessageCountChecker
import com.melvinia.beacon.internal.data.realtime.RealtimeEventHandler
import com.melvinia.beacon.internal.data.realtime.RealtimeEventParser
import com.melvinia.beacon.internal.data.realtime.pusher.PusherPresenceChannelEventListener
import com.melvinia.beacon.internal.data.realtime.pusher.PusherService
import com.melvinia.beacon.internal.data.remote.chat.ChatErrorHandler
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivityForegroundStatusMonitor
import app.attachment.DownloadChatAttachmentUseCase
import app.chat2.ChatAttachmentSender
import app.chat2.ChatInit
import app.chat2.ChatLoadEvaluator
import app.chat2.ChatStateLoader
import app.chat2.RemoteChatInit
import app.chat2.SubmitChatEmailUseCase
import app.state.LoggingExceptionHandler
import com.melvinia.beacon.internal.presentation.ui.chat.ChatEvent
import com.melvinia.beacon.internal.presentation.ui.chat.ChatIntent
import com.melvinia.beacon.internal.presentation.ui.chat.ChatReducer
import com.melvinia.beacon.internal.presentation.ui.chat.ChatScreenViewModel
import com.melvinia.beacon.internal.presentation.ui.chat.ChatViewState
import com.melvinia.common.mvi.MviCoroutineConfig
import com.melvinia.common.mvi.MviViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import timeline.AnalyticsTracker

// The chat modules KoinModules lists: the chat's state and routing, its API, its data
// (ChatDataModuleChatDataClosure), the realtime client, the chat use cases.

val chatApp = module {
    // One shared instance, so every use case and the view model read and change the same chat
    // session.
    single { ChatSessionState(get()) }
    // Reducers' work runs off the main thread and outlives the screen; what they throw is logged.
    single { MviCoroutineConfig(CoroutineScope(SupervisorJob() + Dispatchers.IO), LoggingExceptionHandler()) }
    // Bound the same way in AppModules on the home branch.
    factory { ChatAgentAvailabilityUseCase(get(), inject<ChatApiClient>()) }
    factory { ScreenRouteUseCase(get(), get(), get(), get(), get()) }
    // Whether the chat screen is in front (ChatActivity observes it; the chat header reads it).
    single { ChatActivityForegroundStatusMonitor() }
}

/**
 * A function rather than a val: each call builds a new Module holding these three definitions.
 */
fun provideChatApiModule() = module {
    // This parser's converter factory is handed to the endpoints below, so API responses are
    // parsed with this same Moshi setup.
    single<JsonParser> { MoshiJsonParser() }
    single<ChatApiService> { ChatEndpoints.chatApiService(get(), get<JsonParser>().getConverterFactory()) }
    // Bound by the ChatApiClient interface, which is the type other code asks for; the
    // notification reply receiver uses get<ChatApiClient>().
    single<ChatApiClient> { RemoteChatApiClient(get(), get(), get(), get()) }
}

val chatData = module {
    // The closure is given this Module, so the definitions it registers become part of chatData
    // alongside ContactFormMapper.
    ChatDataModuleChatDataClosure(this)
    single { ContactFormMapper() }
}

val chatRealtime = module {
    single { PusherAuthorizer(PusherAuthenticator(get(), get())) }
    // The client is built once, with the single PusherAuthorizer defined above.
    single { ChatEndpoints.pusher(get<PusherAuthorizer>()) }
    single { RealtimeEventParser(get()) }
    // Events on the chat's channels go to the RealtimeEventHandler; each channel gets its own listener.
    factory { PusherPresenceChannelEventListener { name, data -> get<RealtimeEventHandler>().handle(name, data) } }
    single { PusherService(get(), get(), get(), get(), get(), get()) }
    // One handler for all channels: each presence-channel listener's lambda resolves this same
    // instance on every event. MessageAddedUseCase and MessageUpdatedUseCase, with their receiver
    // and remover, are built inline and not bound in the graph, so nothing else can get them.
    single {
        RealtimeEventHandler(get(), get(), get(), get(), get(), MessageAddedUseCase(AgentEventReceiver(get(), get())),
            MessageUpdatedUseCase(TypingEventRemover(get())), get(), get())
    }
    single { AgentTypingUseCase(get(), get(), get()) }
    // Between realtime events, the chat's event count is checked and missed events are fetched.
    single { ChatEventSynchronizerService(MessageCountChecker({ get<RefreshEventCountUseCase>().refreshEventsIfNeeded() }), get()) }
    // A factory: the synchronizer's lambda calls get() on each check, so every check gets a new
    // use case with a new IncomingChatEventHandler.
    factory { RefreshEventCountUseCase(get(), get(), IncomingChatEventHandler(get(), get(), get())) }
}

val chatDomain = module {
    single { TypingIndicatorSender(get(), get(), get()) }
    single { HelpBot(get()) }
    single { HelpBotTypingController(get()) }
    single { ChatErrorHandler(get(), get()) }
    factory<ContentLoader> { PushSubscriptionDelegate(get(), get()) }
    factory { ChatMessageSender(get(), get(), get(), get(), get()) }
    factory { LineItemEventSender(get(), get()) }
    factory { UserDetailsSaver(get(), get(), get(), get()) }
    // ChatEventUploader, GetChatTokenUseCase and ChatStarter are built inline for this use case
    // only. AnalyticsTracker is passed as it stands rather than resolved, so every
    // StartChatUseCase gets the same object.
    factory {
        StartChatUseCase(get(), get(), get(), get(), ChatEventUploader(get(), get(), get()), AnalyticsTracker, get(), get(),
            GetChatTokenUseCase(get(), get()), ChatStarter(get(), get(), get(), get()), get(), get())
    }
    factory { ChatEndingUseCase(get(), get()) }
    factory { RateChat(get()) }
    factory { ChatDataResetter(get(), get(), get()) }
    factory { TypingIndicatorUseCase(get(), get()) }
    // The state loader and RemoteChatInit are built inline, so each ChatInit gets its own pair.
    factory {
        ChatInit(ChatStateLoader(get(), get(), get(), get(), get()), RemoteChatInit(get(), get(), get(), get(), get(), get(), get(), get(), get()))
    }
    factory { ChatAttachmentSender(get(), get(), get(), get()) }
    factory { SubmitChatEmailUseCase(get(), get()) }
    factory { DownloadChatAttachmentUseCase(get(), get(), get(), get()) }
    factory { ChatLoadEvaluator() }
    // Written with its package, so this binds app.chat2.ChatNotifier. The reply receiver's
    // get<notifications.ChatNotifier>() asks for a different type and is not served by this line.
    factory { app.chat2.ChatNotifier(get(), get()) }
    // The chat screen: ChatActivity's view model over the chat reducer.
    factory {
        // A factory, so each view model gets its own reducer. Apart from the tag string, every
        // argument is resolved by its parameter type, so a new constructor parameter needs its
        // type bound in a loaded module.
        ChatReducer(get(), "ChatReducer", get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get())
    }
    // Bound as the MviViewModel interface under the CHAT_SCREEN qualifier; a lookup must give both
    // the same type and the same name to find it.
    viewModel<MviViewModel<ChatIntent, ChatViewState, ChatEvent>>(named("CHAT_SCREEN")) {
        ChatScreenViewModel(get(), app.chat2.RateChat(get()), get())
    }
}

val chatPushModule = module { }
