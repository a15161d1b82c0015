package app.chat2

import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import chat.ui.ChatEventUi

class ChatLoadEvaluator {
    sealed class ChatLoadResult {
        object UnderLimit : ChatLoadResult()
        object OverLimit : ChatLoadResult()
    }

    /**
     * Returns OverLimit once visible messages reach MAX_MESSAGE_COUNT, so exactly 20 already
     * counts as over; 19 is under.
     */
    fun checkChatLoad(chatEvents: List<Any>): ChatLoadResult {
        val visibleMessagesCount = countVisibleMessages(chatEvents)
        return when {
            visibleMessagesCount >= MAX_MESSAGE_COUNT -> ChatLoadResult.OverLimit
            else -> ChatLoadResult.UnderLimit
        }
    }

    /**
     * Only received or sent message events that are not hidden count; other event types and
     * statuses are ignored.
     */
    private fun countVisibleMessages(list: List<Any>): Int {
        return list
            .filterIsInstance<ChatEventUi>()
            .filter { it.getStatus() == ChatEventStatus.RECEIVED || it.getStatus() == ChatEventStatus.SENT }
            .filterNot { it.isTypingMessage() }
            .count()
    }

    companion object {
        // Visible message count from which the chat counts as over the limit
        private const val MAX_MESSAGE_COUNT = 20
    }
}
