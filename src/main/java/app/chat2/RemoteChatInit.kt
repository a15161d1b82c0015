/*
 * Works out the chat's starting state from the server. With no active session it clears stored
 * events, resets the session and offers featured agents. With an active session it fetches the
 * server envelope and ends the chat as stale when that is missing or ended. Otherwise it starts
 * the event synchronizer and reports the assigned agent. The agent is read from the repository
 * both before and after the envelope fetch.
 */
package app.chat2

import app.cache.ArticleSource
import app.cache.FetchPolicy
import app.chat.data.ChatEventRepository
import app.chat.data.ChatRepository
import app.chat.data.ContactFormMapper
import app.chat3.ChatSessionState
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.data.local.db.ChatEnvelopeDB
import com.melvinia.beacon.internal.data.local.db.UserDB
import com.melvinia.beacon.internal.data.realtime.ChatEventSynchronizerService
import com.melvinia.beacon.internal.data.remote.chat.ChatErrorHandler

internal class RemoteChatInit(
    private val datastore: BeaconDatastore,
    private val chatState: ChatSessionState,
    private val chatRepository: ChatRepository,
    private val eventRepository: ChatEventRepository,
    private val chatEventSynchronizerService: ChatEventSynchronizerService,
    private val mapper: ContactFormMapper,
    private val startChatUseCase: StartChatUseCase,
    private val chatErrorHandler: ChatErrorHandler,
    private val beaconRepository: ArticleSource,
) {

    suspend fun initChat(): ChatInit.ChatInitState = if (!chatState.isActive()) {
        awaitSyncAndInit()
    } else {
        // Read before the remote fetch; a null here with a non-null agent afterwards makes
        // resolveChat send a start request.
        val cachedUser = chatRepository.getAgent()
        val remote = fetchRemoteEnvelope()

        // A failed fetch also yields null, so it counts as stale too.
        if (remote == null || remote.isEnded) {
            finishStale()
        } else {
            resolveChat(cachedUser)
        }
    }

    private suspend fun awaitSyncAndInit(): ChatInit.ChatInitState {
        // Old events and session state are cleared before offering agents for a new chat.
        eventRepository.clearAllEvents()
        chatState.reset()

        return fetchAgents()
    }

    private suspend fun fetchAgents(): ChatInit.ChatInitState {
        val agents = beaconRepository.fetchFeatured()
        return ChatInit.ChatInitState.Initial(agents = agents.map { mapper.toAuthorUi(it) })
    }

    private fun finishStale(): ChatInit.ChatInitState {
        chatState.markIdle()
        return ChatInit.ChatInitState.Finished(reason = ChatSessionState.EndReason.STALE_USER_ACTIVITY)
    }

    private suspend fun resolveChat(cachedUser: UserDB?): ChatInit.ChatInitState {
        val assignedAgent = chatRepository.getAgent()
        // The synchronizer starts even when no agent is assigned and the agent list is returned
        // instead.
        chatEventSynchronizerService.start()

        if (assignedAgent == null) {
            return fetchAgents()
        }

        if (cachedUser == null) {
            val user = mapper.toUserApi(assignedAgent, requireApiId = true)
            // If the mapper returns null, no start request is sent, but Started is still returned.
            if (user != null) {
                startChatUseCase.start(user)
            }
        }

        return ChatInit.ChatInitState.Started(
            attachmentsEnabled = datastore.contactFormOptions.allowAttachments,
            assignedAgent = mapper.userToUi(assignedAgent),
        )
    }

    private suspend fun fetchRemoteEnvelope(): ChatEnvelopeDB? = try {
        chatRepository.getChatEnvelope(FetchPolicy.REMOTE_ONLY)
    } catch (t: Throwable) {
        // The error goes to the handler and is not rethrown, so the caller sees null.
        chatErrorHandler.handleError(t)
        null
    }
}
