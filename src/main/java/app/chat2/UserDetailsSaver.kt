package app.chat2

import app.chat.data.ChatRepository
import app.chat3.ChatSessionState
import app.ui.StringResolver
import com.melvinia.beacon.internal.data.remote.chat.UserApi

internal class UserDetailsSaver(
    private val chatState: ChatSessionState,
    private val chatRepository: ChatRepository,
    private val stringResolver: StringResolver,
    private val saveLineItemUseCase: LineItemEventSender
) {

    /**
     * Save an accepted user.
     *
     * After saving the user, this method sends a connected line item and starts the ChatState.
     */
    suspend fun saveUserDetails(user: UserApi) {
        chatRepository.saveAgent(user)
        // Falls back to the placeholder string when the agent has no display name.
        val agentName = user.displayName
            ?: stringResolver.chatAgentNameIfMissing()
        val lineItemMessage = stringResolver.chatConnectedText(agentName)
        // The agent is saved and the connected line item sent before the chat state starts.
        saveLineItemUseCase.sendLineItemEvent(lineItemMessage)
        chatState.start(user)
        chatState.assignAgent(user)
    }
}
