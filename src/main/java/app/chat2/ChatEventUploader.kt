package app.chat2

import app.chat.data.ChatEventRepository
import app.chat.data.ChatUploader
import app.chat.data.ContactFormMapper
import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.local.db.UserDB
import timber.log.Timber

/**
 * Updates all events in the ChatEventRepository to include their respective author.
 */
internal class ChatEventUploader(
    private val chatEventRepository: ChatEventRepository,
    private val chatUserRepository: ChatUploader,
    private val mapper: ContactFormMapper,
) {

    /**
     * This method will:
     * 1. Find all pending events
     * 2. Update the author of each of these events
     * 3. Convert each event to ChatEventApi and send them all to BE.
     */
    suspend fun uploadForChatUser(contactFormId: Long) {
        val currentUser = chatUserRepository.getUserById(contactFormId) ?: return
        uploadEvents(currentUser)
    }

    private suspend fun uploadEvents(currentUser: UserDB) {
        val pendingEvents = chatEventRepository.loadWaitingChatCreationEvents()
        // For each waiting event, the author is stored first, then the event is mapped with this
        // user and sent. With no waiting events, nothing is sent.
        pendingEvents.forEach {
            chatEventRepository.updateAuthor(
                eventId = it.id,
                userId = currentUser.id,
            )

            // Pairs the loaded event with currentUser directly instead of reloading the event with
            // its author.
            val eventFull = ChatEventDao.EventFull(
                event = it,
                author = currentUser
            )
            val chatEventApi = mapper.toEventApi(eventFull)
            chatEventRepository.sendEvent(chatEventApi)
        }
        Timber.d("Uploaded ${pendingEvents.size} events now that chat has been created")
    }
}
