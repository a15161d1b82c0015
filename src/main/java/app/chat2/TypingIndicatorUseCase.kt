/*
 * Sends the customer's typing state over the realtime service, and skips it silently while
 * presence channels are not ready.
 */
package app.chat2

import com.melvinia.beacon.internal.data.realtime.pusher.PusherService
import app.chat.data.ChatRepository

internal class TypingIndicatorUseCase(
    private val chatRepository: ChatRepository,
    private val pusherService: PusherService
) {
    suspend fun sendTypingIndicator(isTyping: Boolean) {
        if (pusherService.isPresenceChannelsReady()) {
            // The customer is looked up on each call.
            val user = chatRepository.getCustomerApi()
            pusherService.sendUserTyping(user, isTyping)
        }
    }
}
