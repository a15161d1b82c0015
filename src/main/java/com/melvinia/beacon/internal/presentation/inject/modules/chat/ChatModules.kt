package com.melvinia.beacon.internal.presentation.inject.modules.chat

import org.koin.dsl.module

// The chat modules KoinModules lists. Their bindings (chat data: ChatDataModuleChatDataClosure,
// chat API, realtime, domain, push) come with the chat issue; until then they bind nothing.

val chatApp = module { }

fun provideChatApiModule() = module { }

val chatData = module { }

val chatRealtime = module { }

val chatDomain = module { }

val chatPushModule = module { }
