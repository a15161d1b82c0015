/*
 * Starts a chat on the backend with a generated chat ID, the body of the first subject event as
 * the opening message, the given timeline events, the install ID as device ID and the stored
 * session attributes, returning whatever startChat returns.
 */
package app.chat2

import app.chat.data.ChatEventRepository
import app.chat.data.ChatIdGenerator
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient

internal class ChatStarter(
    private val chatApiClient: ChatApiClient,
    private val chatIdGenerator: ChatIdGenerator,
    private val eventRepository: ChatEventRepository,
    private val beaconDatastore: BeaconDatastore,
) {

    /**
     * Start a chat with the BE, provide the subject (AKA event body) and relevant attributes.
     */
    suspend fun sendChatToServer(
        events: List<TimelineEvent>,
        installId: String?
    ) = run {
        val firstEvent = eventRepository.getFirstSubjectEvent()
        val chatId = chatIdGenerator.generate()
        // A missing subject event, a null body or a null installId is sent as an empty string
        // rather than failing.
        chatApiClient.startChat(
            chatId = chatId,
            firstMessage = firstEvent?.body.orEmpty(),
            events = events,
            deviceId = installId.orEmpty(),
            sessionAttributes = beaconDatastore.sessionAttributes
        )
    }

}
