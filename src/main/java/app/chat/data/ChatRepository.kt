/*
 * Keeps the current chat in step across the remote API, the local envelope DAO and a datastore
 * that holds the current chat id. Every read looks up the chat id in the datastore on each call.
 * saveChat writes that id before anything else, so it must run before cache reads, saveAgent or
 * the getters can find the row. Users are stored through userRepo before the envelope row is
 * inserted.
 */
package app.chat.data

import app.cache.FetchPolicy
import com.melvinia.beacon.internal.data.local.db.ChatEnvelopeDAO
import com.melvinia.beacon.internal.data.local.db.ChatEnvelopeDB
import com.melvinia.beacon.internal.data.local.db.DefaultUsers
import com.melvinia.beacon.internal.data.local.db.UserDB
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.data.remote.chat.ChatEnvelopeApi
import com.melvinia.beacon.internal.data.remote.chat.UserApi

internal class ChatRepository(
    private val chatApiClient: ChatApiClient,
    private val chatDatastore: ChatDatastore,
    private val chatDao: ChatEnvelopeDAO,
    private val userRepo: ChatUploader,
    private val mapper: ContactFormMapper
) {

    /**
     * With CACHE, the local row for the stored id is returned, and it may be null. Any other
     * policy fetches the chat remotely and saves it.
     */
    suspend fun getChatEnvelope(fetchPolicy: FetchPolicy): ChatEnvelopeDB? {
        return if (fetchPolicy == FetchPolicy.CACHE) {
            loadChatDb(chatDatastore.chatId)
        } else {
            fetchChat()
        }
    }

    private suspend fun fetchChat(): ChatEnvelopeDB {
        val chat = chatApiClient.getChat(chatDatastore.chatId)
        return saveChat(chat)
    }

    private fun loadChatDb(chatId: String): ChatEnvelopeDB? {
        return chatDao.loadChatDB(chatId)
    }

    /**
     * The customer is always saved. The agent is saved only when it is non-null.
     */
    suspend fun saveChat(chatEnvelope: ChatEnvelopeApi): ChatEnvelopeDB {
        chatDatastore.chatId = chatEnvelope.id

        with(chatEnvelope.customer) {
            userRepo.saveUser(this)
        }

        with(chatEnvelope.agent) {
            this?.let { userRepo.saveUser(it) }
        }

        val db = mapper.toEnvelopeDb(chatEnvelope)
        chatDao.insert(db)
        return db
    }

    // The agent is linked to the chat by its own id, not by the inserted row id.
    suspend fun saveAgent(userApi: UserApi) {
        // A null id skips both the user save and the agent update. toLong throws on a non-numeric
        // id.
        val userId: Long? = userApi.id?.toLong()

        when {
            userId == null -> return
            else -> {
                userRepo.saveUser(userApi)
                chatDao.updateAgent(userId, chatDatastore.chatId)
            }
        }
    }

    suspend fun getAgent(): UserDB? {
        return loadChatDb(chatDatastore.chatId)
            ?.agentId?.let { userRepo.getUserById(it) }
    }

    suspend fun getCustomer(): UserDB? {
        // With no stored envelope, a placeholder customer is returned instead of null. If the
        // envelope exists but its customer row is missing, the result is null.
        val dbEnvelope = loadChatDb(chatDatastore.chatId)
            ?: return DefaultUsers.PLACEHOLDER_CUSTOMER_DB
        return userRepo.getUserById(dbEnvelope.customerId)
    }

    suspend fun getCustomerApi(): UserApi {
        // The second argument to toUserApi is always false here. A null customer falls back to the
        // API placeholder.
        return getCustomer()?.let { mapper.toUserApi(it, false) }
            ?: DefaultUsers.PLACEHOLDER_CUSTOMER_API
    }
}
