/*
 * Registers the chat storage stack with Koin: an id generator, a preferences store, one Room
 * database, the DAOs taken from it, and the uploader and repositories built on them. Each
 * dependency is resolved by type through get(), which links the definitions into a chain.
 */
package com.melvinia.beacon.internal.presentation.inject.modules.chat

import androidx.room.Room
import app.chat.data.ChatDatastore
import app.chat.data.ChatEventRepository
import app.chat.data.ChatIdGenerator
import app.chat.data.ChatRepository
import app.chat.data.ChatUploader
import app.chat.data.PrefsChatStore
import app.chat.data.UuidIdGenerator
import com.melvinia.beacon.internal.data.local.db.AttachmentDao
import com.melvinia.beacon.internal.data.local.db.ChatDatabase
import com.melvinia.beacon.internal.data.local.db.ChatEnvelopeDAO
import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.local.db.UnfurledMediaDao
import com.melvinia.beacon.internal.data.local.db.UserDao
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

// Registers the chat data singletons in the root scope, without qualifiers.
internal object ChatDataModuleChatDataClosure : Function1<Module, Unit> {
  /**
   * Koin singles are lazy by default, so the order of these lines does not matter and nothing is
   * built until first requested.
   */
  override fun invoke(_module: Module) {
    _module.single<ChatIdGenerator> { UuidIdGenerator() }
    // androidContext() needs Koin to be started with an Android context, or resolution fails.
    _module.single<ChatDatastore> { PrefsChatStore(androidContext()) }
    _module.single<ChatDatabase> {
      Room.databaseBuilder(androidContext(), ChatDatabase::class.java, "com.melvinia.beacon.chat.db").build()
    }
    // Each DAO comes from the single database instance, so all of them share one database.
    _module.single<UserDao> { get<ChatDatabase>().userDao() }
    _module.single<ChatEventDao> { get<ChatDatabase>().chatEventDao() }
    _module.single<ChatEnvelopeDAO> { get<ChatDatabase>().chatEnvelopeDao() }
    _module.single<AttachmentDao> { get<ChatDatabase>().attachmentDao() }
    _module.single<UnfurledMediaDao> { get<ChatDatabase>().unfurledMediaDao() }
    // Each get() takes its type from the constructor parameter, so that type must have a
    // definition in the graph.
    _module.single<ChatUploader> { ChatUploader(get(), get()) }
    _module.single<ChatRepository> { ChatRepository(get(), get(), get(), get(), get()) }
    _module.single<ChatEventRepository> { ChatEventRepository(get(), get(), get(), get(), get(), get(), get()) }
  }
}
