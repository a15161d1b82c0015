package app.chat.typing

import app.chat.data.ChatEventRepository
import app.chat.typing.AgentTypingUseCase.Companion.AGENT_IS_TYPING_EVENT_ID
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus

/**
 * Decides what to do about each incoming message
 */
internal class AgentEventReceiver(
    private val eventRepository: ChatEventRepository,
    private val chatApiClient: ChatApiClient,
) {

    /**
     * Fetches events from server and if they are from an agent
     * then stores them locally.
     */
    suspend fun handleEvent(eventId: String) {
        //avoid duplicate events
        if (!isEventNotStored(eventId)) return

        // The fetch happens only for ids not yet stored, so repeated notifications cost no network
        // call.
        val event = chatApiClient.getChatEvent(eventId)
        if (!event.isAuthorAnAgent()) return

        // When a typing placeholder exists, the agent's message is written with the typing id,
        // taking its place instead of being added beside it.
        if (hasTypingEvent())
            eventRepository.updateTypingEvent(
                event,
                ChatEventStatus.RECEIVED,
                AGENT_IS_TYPING_EVENT_ID
            )
        else
            eventRepository.persistEvent(event, ChatEventStatus.RECEIVED)
    }

    private suspend fun hasTypingEvent() =
        eventRepository.containsEvent(AGENT_IS_TYPING_EVENT_ID)

    private suspend fun isEventNotStored(eventId: String) =
        !eventRepository.containsEvent(eventId)
}
