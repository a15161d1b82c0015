/*
 * Starts a chat session. A visitor who must give an email gets a prompt first. Otherwise the
 * session checks that agents are available, identifies the customer, fetches and stores a token,
 * creates the chat on the server and saves it. ChatSessionState moves the UI through prompt,
 * unavailable, active and waiting. Details of joined agents are saved separately through execute
 * or start.
 */
package app.chat2

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import app.chat.data.ChatDatastore
import app.chat.data.ChatRepository
import app.chat3.ChatSessionState
import com.melvinia.beacon.internal.data.remote.chat.UserApi
import timeline.AnalyticsTracker
import app.callbacks.ContentLoader
import app.conversation.IdentifyCustomerUseCase

internal class StartChatUseCase(
    private val datastore: BeaconDatastore,
    private val chatDatastore: ChatDatastore,
    private val chatState: ChatSessionState,
    private val chatRepository: ChatRepository,
    private val uploadEventsPostChatCreationUseCase: ChatEventUploader,
    private val tracker: AnalyticsTracker,
    private val pushSubscriptionDelegate: ContentLoader,
    private val identifyCustomerUseCase: IdentifyCustomerUseCase,
    private val getChatTokenUseCase: GetChatTokenUseCase,
    private val sendChatToServerUseCase: ChatStarter,
    private val chatAgentAvailabilityUseCase: ChatAgentAvailabilityUseCase,
    private val userDetailsSaver: UserDetailsSaver
) {

    /** An agent joined the chat (realtime), or was already assigned when the chat resumed. */
    suspend fun execute(agent: UserApi?) {
        // A null agent is ignored, so nothing is saved.
        if (agent != null) userDetailsSaver.saveUserDetails(agent)
    }

    suspend fun start(agent: UserApi) = execute(agent)


    suspend fun startChatSession(wasEmailPromptShown: Boolean) {
        if (needsEmailPrompt(wasEmailPromptShown)) {
            chatState.showEmailPrompt()
        } else {
            startChat()
        }
    }

    private suspend fun startChat() {
        val agentsAvailable = chatAgentAvailabilityUseCase.hasAvailableAgents()
        // With no agents the session shows unavailable and nothing is sent to the server.
        if (!agentsAvailable) {
            chatState.showUnavailable(ChatSessionState.Reason.NO_AGENTS_AVAILABLE)
            return
        }

        identifyCustomerUseCase.identifyCustomer()
        registerPushSubscription()
        tracker.track(TimelineEvent.ChatStarted())

        val installId = getChatInstallId()

        val chatJwt = getChatTokenUseCase.getChatToken()
        chatDatastore.chatToken = chatJwt

        // Recent tracked events go with the new chat. The tracker is cleared only after the chat
        // is saved, so a failure before then leaves the events in place.
        val envelope = sendChatToServerUseCase.sendChatToServer(
            events = tracker.getRecentEvents(),
            installId = installId
        )

        val chatSummary = chatRepository.saveChat(envelope)
        // Previous conversations are marked only when the user has an email.
        datastore.hasPreviousConversations = datastore.userHasEmail()

        tracker.clear()

        datastore.clearSessionAttributes()

        // The active chat is shown before the events upload, and waiting is shown only after the
        // upload returns.
        chatState.showActiveChat()
        uploadEventsPostChatCreationUseCase.uploadForChatUser(chatSummary.customerId)
        chatState.showWaiting()
    }

    /**
     * The prompt is needed only for visitors, only when the config requires an email, and only
     * when it hasn't been shown yet.
     */
    private fun needsEmailPrompt(wasEmailPromptShown: Boolean) =
        datastore.isVisitor && datastore.chatConfig.requireEmail && !wasEmailPromptShown

    /**
     * The install id is sent only once a push token is registered; otherwise it is null.
     */
    private fun getChatInstallId() =
        if (datastore.pushTokenRegistered) datastore.installId else null

    private suspend fun registerPushSubscription() {
        if (pushSubscriptionDelegate.isReady()) {
            pushSubscriptionDelegate.fetchDefaultText()
        }
    }
}
