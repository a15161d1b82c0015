/*
 * Passes each event id straight to the repository's fetchAndSaveEvent, doing nothing else.
 */
package app.chat.typing

import app.chat.data.ChatEventRepository

internal class TypingEventRemover(private val eventRepository: ChatEventRepository) {


    suspend fun removeEvent(eventId: String) {
        eventRepository.fetchAndSaveEvent(eventId)
    }

}
