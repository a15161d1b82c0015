package app.chat2

import app.chat3.ChatSessionState
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import timber.log.Timber

/**
 * Use this object to end chats natively and remotely.
 */
class ChatEndingUseCase(
    private val chatState: ChatSessionState,
    private val chatApiClient: ChatApiClient,
) {

    /**
     * A started state ends as USER_END_CHAT; any other state ends as USER_END_CHAT_UNASSIGNED.
     */
    private fun ChatSessionState.resolveEndChatReason(): ChatSessionState.EndReason = when {
        isStarted() -> ChatSessionState.EndReason.USER_END_CHAT
        else -> ChatSessionState.EndReason.USER_END_CHAT_UNASSIGNED
    }

    /**
     * End the current ChatState remotely and natively.
     *
     * 1. Finish the local chat state
     * 2. Call current instance BE API endpoint. Ignore errors
     */
    suspend fun endChat() {
        // The local state finishes first, so it ends even when the API call below fails. API
        // errors are only logged.
        chatState.finish(chatState.resolveEndChatReason())

        try {
            chatApiClient.endChat()
        } catch (throwable: Throwable) {
            Timber.i("Ignoring error ending chat via API: ${throwable.message}")
        }
    }

}
