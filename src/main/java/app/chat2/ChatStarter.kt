package app.chat2

import app.chat.data.ChatEventRepository
import app.chat.data.ChatIdGenerator
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient

class ChatStarter(
    private val chatApiClient: ChatApiClient,
    private val chatIdGenerator: ChatIdGenerator,
    private val eventRepository: ChatEventRepository,
    private val beaconDatastore: BeaconDatastore,
) {

    /**
     * Start a chat with the BE, provide the subject (AKA event body) and relevant attributes.
     */
    suspend fun startChat(
        lineItems: List<LineItem>,
        status: String
    ) = run {
        // The subject is the body of the first subject event; with no such event, an empty subject
        // is sent.
        val firstEvent = eventRepository.getFirstSubjectEvent()
        // Each call generates its own chat ID.
        val chatId = chatIdGenerator.generate()
        chatApiClient.startChat(
            id = chatId,
            subject = firstEvent?.body.orEmpty(),
            lineItems = lineItems,
            status = status,
            sessionAttributes = beaconDatastore.getSessionAttributes()
        )
    }

}
