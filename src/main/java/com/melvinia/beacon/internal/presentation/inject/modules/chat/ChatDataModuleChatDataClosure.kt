package com.melvinia.beacon.internal.presentation.inject.modules.chat

import chatdata.ChatDatastore
import chatdata.ChatEventRepository
import chatdata.ChatIdGenerator
import chatdata.ChatRepository
import chatdata.ChatUploader
import com.melvinia.beacon.internal.data.local.db.AttachmentDao
import com.melvinia.beacon.internal.data.local.db.ChatDatabase
import com.melvinia.beacon.internal.data.local.db.ChatEnvelopeDAO
import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.local.db.UnfurledMediaDao
import com.melvinia.beacon.internal.data.local.db.UserDao
import app.ui.FileDownloader
import org.koin.core.module.Module

// Registers the chat data singletons in the root scope, without qualifiers.
internal object ChatDataModuleChatDataClosure : Function1<Module, Unit> {
  /**
   * Each single is created lazily on first lookup and then shared; the order of these calls does
   * not set creation order, since Koin resolves dependencies when a definition is first requested.
   */
  override fun invoke(_module: Module) {
    // Each type may be bound only once here; a second single for the same type without a qualifier
    // would clash with or override this one, depending on the module's override setting.
    _module.single<ChatIdGenerator>(definition = ChatDataModuleChatDataClosure1x1)
    _module.single<ChatDatastore>(definition = ChatDataModuleChatDataClosure1x2)
    _module.single<ChatDatabase>(definition = ChatDataModuleChatDataClosure1x3)
    _module.single<UserDao>(definition = ChatDataModuleChatDataClosure1x4)
    _module.single<ChatEventDao>(definition = ChatDataModuleChatDataClosure1x5)
    _module.single<ChatEnvelopeDAO>(definition = ChatDataModuleChatDataClosure1x6)
    _module.single<AttachmentDao>(definition = ChatDataModuleChatDataClosure1x7)
    _module.single<UnfurledMediaDao>(definition = ChatDataModuleChatDataClosure1x8)
    _module.single<FileDownloader>(definition = ChatDataModuleChatDataClosure1x9)
    _module.single<ChatUploader>(definition = ChatDataModuleChatDataClosure1x10)
    _module.single<ChatRepository>(definition = ChatDataModuleChatDataClosure1x11)
    _module.single<ChatEventRepository>(definition = ChatDataModuleChatDataClosure1x12)
  }
}
