package app.chat2

import com.melvinia.beacon.BeaconDatastore
import app.cache.ArticleSource
import app.cache.FetchPolicy
import chat.ChatRepository
import chat.ContactFormMapper
import state.ChatSessionState
import chat2.ChatScreen.ChatScreenState

class ChatStateLoader(
    private val datastore: BeaconDatastore,
    private val chatState: ChatSessionState,
    private val chatRepository: ChatRepository,
    private val mapper: ContactFormMapper,
    private val beaconRepository: ArticleSource
) {

    private suspend fun loadAgentList(): ChatScreenState {
        val articles = beaconRepository.fetchFeatured()
        return ChatScreenState.AgentsLoaded(articles)
    }

    /**
     * Null and any id of 1 or less count as invalid, e.g. 0 or 1 fall back to the agent list.
     */
    private fun isAgentIdValid(agentId: Long?) = agentId != null && agentId > 1

    /**
     * The contact form needs all three: the form enabled, a current user to prefill the fields,
     * and a valid agent id.
     */
    private suspend fun loadContactFormState(agentId: Long?): ChatScreenState {
        val currentUser = chatRepository.getCurrentUser()

        return if (
            chatState.isContactFormEnabled() &&
            currentUser != null &&
            isAgentIdValid(agentId)
        ) {
            ChatScreenState.ContactFormLoaded(
                allowUploads = datastore.contactFormOptions.allowAttachments,
                fields = mapper.map(currentUser)
            )
        } else {
            loadAgentList()
        }
    }

    suspend fun loadChatScreenState(): ChatScreenState {
        // With no cached envelope (FetchPolicy.CACHE only), the agent list is shown without
        // checking any chat settings.
        val chatEnvelope = chatRepository.getChatEnvelope(FetchPolicy.CACHE) ?: return loadAgentList()

        // An ended chat or disabled agent chat always falls back to the agent list.
        return if (
            chatState.isAgentChatEnabled() &&
            !chatEnvelope.isEnded
        ) {
            loadContactFormState(chatEnvelope.agentId)
        } else {
            loadAgentList()
        }
    }

}
