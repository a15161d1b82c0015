/*
 * Each use case holds one collaborator and forwards the event id to it: add to
 * AgentEventReceiver.handleEvent and update to TypingEventRemover.removeEvent, suspending until
 * the call returns.
 */
package chatusecase

import app.chat.typing.AgentEventReceiver
import app.chat.typing.TypingEventRemover

/** An agent's message arrived over the realtime channel: fetch and store it. */
internal class MessageAddedUseCase(private val receiver: AgentEventReceiver) {
    suspend fun add(eventId: String) = receiver.handleEvent(eventId)
}

/** A message changed on the server: fetch and store it again. */
internal class MessageUpdatedUseCase(private val remover: TypingEventRemover) {
    suspend fun update(eventId: String) = remover.removeEvent(eventId)
}
