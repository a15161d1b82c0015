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
import org.koin.dsl.module

// The chat modules KoinModules lists: the chat's state and routing, its API, its data
// (ChatDataModuleChatDataClosure), the realtime client, the chat use cases.

val chatApp = module {
    single { ChatSessionState(get()) }
    // Bound the same way in AppModules on the home branch.
    factory { ChatAgentAvailabilityUseCase(get(), inject<ChatApiClient>()) }
    factory { ScreenRouteUseCase(get(), get(), get(), get(), get()) }
}

fun provideChatApiModule() = module {
    single<JsonParser> { MoshiJsonParser() }
    single<ChatApiService> { ChatEndpoints.chatApiService(get(), get<JsonParser>().getConverterFactory()) }
    single<ChatApiClient> { RemoteChatApiClient(get(), get(), get(), get()) }
}

val chatData = module { ChatDataModuleChatDataClosure(this) }

val chatRealtime = module {
    single { PusherAuthorizer(PusherAuthenticator(get(), get())) }
    single { ChatEndpoints.pusher(get<PusherAuthorizer>()) }
}

val chatDomain = module { }

val chatPushModule = module { }
