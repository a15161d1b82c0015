package app.chat2

import com.melvinia.beacon.BeaconDatastore
import app.cache.ArticleSource
import app.cache.FetchPolicy
import app.chat.data.ChatRepository
import app.chat.data.ContactFormMapper
import app.chat3.ChatSessionState
import app.chat2.ChatInit.ChatInitState

internal class ChatStateLoader(
    private val datastore: BeaconDatastore,
    private val chatState: ChatSessionState,
    private val chatRepository: ChatRepository,
    private val mapper: ContactFormMapper,
    private val beaconRepository: ArticleSource
) {

    private suspend fun loadAgentList(): ChatInitState {
        val agents = beaconRepository.fetchFeatured()
        return ChatInitState.Initial(agents.map { mapper.toAuthorUi(it) })
    }

    /**
     * Null and any id of 0 or less count as invalid, e.g. 0 falls back to the agent list.
     */
    private fun isAgentIdValid(agentId: Long?) = agentId != null && agentId > 0

    /**
     * The cached chat resumes only with all three: an agent assigned, that agent stored, and a valid
     * agent id.
     */
    private suspend fun loadContactFormState(agentId: Long?): ChatInitState {
        val currentUser = chatRepository.getAgent()

        return if (
            chatState.isAssigned() &&
            currentUser != null &&
            isAgentIdValid(agentId)
        ) {
            ChatInitState.Started(
                attachmentsEnabled = datastore.contactFormOptions.allowAttachments,
                assignedAgent = mapper.userToUi(currentUser)
            )
        } else {
            loadAgentList()
        }
    }

    suspend fun loadChatScreenState(): ChatInitState {
        // With no cached envelope (FetchPolicy.CACHE only), the agent list is shown without
        // checking any chat settings.
        val chatEnvelope = chatRepository.getChatEnvelope(FetchPolicy.CACHE) ?: return loadAgentList()

        // An ended chat or one no longer in progress always falls back to the agent list.
        return if (
            chatState.isChatInProgress() &&
            !chatEnvelope.isEnded
        ) {
            loadContactFormState(chatEnvelope.agentId)
        } else {
            loadAgentList()
        }
    }

}
