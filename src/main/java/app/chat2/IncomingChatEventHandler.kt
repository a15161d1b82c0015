/*
 * Pulls all chat events from the repository and stores, as RECEIVED, the messages written by
 * someone other than the current customer. If no customer is stored, it returns without storing
 * anything.
 */
package app.chat2

import app.chat.data.ChatEventRepository
import app.chat.data.ChatRepository
import com.melvinia.beacon.internal.data.remote.chat.ChatApiThrowable
import com.melvinia.beacon.internal.data.remote.chat.ChatErrorHandler
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType

internal class IncomingChatEventHandler(
    private val chatRepository: ChatRepository,
    private val eventRepository: ChatEventRepository,
    private val chatErrorHandler: ChatErrorHandler
) {

    suspend fun processEvents() {
        try {
            val events = eventRepository.fetchAllChatEvents()
            // Events are fetched before this check, so the fetch still runs when there is no
            // customer.
            val currentUser = chatRepository.getCustomer() ?: return
            events
                .filter { it.isMessageFromOtherUser(currentUser.id) }
                .forEach {
                    eventRepository.receiveEvent(it, ChatEventStatus.RECEIVED)
                }
        } catch (e: ChatApiThrowable) {
            // Chat API failures are passed on to the caller, everything else goes to the error handler
            throw e
        } catch (e: Throwable) {
            chatErrorHandler.handleError(e)
        }
    }

    /**
     * Anonymous authors are excluded. A null author gives a null id, which never equals
     * currentUserId, so such a message counts as coming from another user.
     */
    private fun ChatEventApi.isMessageFromOtherUser(currentUserId: Long) =
        type == ChatEventType.message &&
            !isAuthorAnonymous &&
            author?.id != currentUserId
}
