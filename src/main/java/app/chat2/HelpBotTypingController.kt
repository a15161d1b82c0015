package app.chat2

import app.chat.data.ChatEventRepository
import com.melvinia.beacon.internal.data.local.db.DefaultUsers
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType

internal class HelpBotTypingController(private val chatEventRepository: ChatEventRepository) {

    /**
     * The fixed id lets at most one typing event exist, so setTyping can check for it and delete
     * it by id alone.
     */
    private fun createTypingEvent() =
        ChatEventApi(
            id = Companion.HELP_BOT_IS_TYPING_EVENT_ID,
            type = ChatEventType.isTypingMessage,
            body = "",
            author = DefaultUsers.SYSTEM_AUTHOR_API
        )

    suspend fun setTyping(isTyping: Boolean) {
        // The typing event is only added while typing and not yet stored; stopping typing removes it
        if (isTyping) {
            if (!chatEventRepository.containsEvent(Companion.HELP_BOT_IS_TYPING_EVENT_ID)) {
                saveTypingEventLocally()
            }
        } else {
            // Only reached when typing stops, so a repeated true keeps the indicator.
            removeTypingEvent()
        }
    }

    private suspend fun saveTypingEventLocally() {
        // LOCAL_ONLY keeps this placeholder event on the device rather than treating it as a
        // message to send.
        chatEventRepository.persistEvent(createTypingEvent(), ChatEventStatus.LOCAL_ONLY)
    }

    private suspend fun removeTypingEvent() {
        chatEventRepository.deleteEvent(Companion.HELP_BOT_IS_TYPING_EVENT_ID)
    }

    companion object {
        const val HELP_BOT_IS_TYPING_EVENT_ID = "HELP_BOT_IS_TYPING_EVENT_ID"
    }
}
