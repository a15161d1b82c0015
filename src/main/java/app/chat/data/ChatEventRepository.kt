/*
 * Keeps chat events in a local database in step with a remote chat API. Incoming events pass
 * through persistEvent, which saves the author, upserts the mapped row and then, except for typing
 * events, stores attachments and unfurled media and refreshes the event's last-modified value.
 * Outgoing events pass through sendEvent, which either uploads the first attachment or posts the
 * body as a message. The row's status ends as SENT, or as FAILED before the error is rethrown.
 * receiveEvent chains the two paths for the TO_UPLOAD and FAILED statuses.
 */
package app.chat.data

import androidx.lifecycle.distinctUntilChanged
import com.melvinia.beacon.internal.data.local.db.AttachmentDao
import com.melvinia.beacon.internal.data.local.db.ChatEventDB
import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.local.db.UnfurledMediaDao
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.data.remote.chat.ChatApiThrowable
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.data.remote.chat.UnfurledMediaApi
import timber.log.Timber

internal class ChatEventRepository(
    private val chatApiClient: ChatApiClient,
    private val chatDatastore: ChatDatastore,
    private val eventDao: ChatEventDao,
    private val attachmentDao: AttachmentDao,
    private val unfurledMediaDao: UnfurledMediaDao,
    private val userRepository: ChatUploader,
    private val mapper: ContactFormMapper
) {

    suspend fun clearAllEvents() {
        eventDao.deleteAllRows()
    }

    suspend fun fetchAllChatEvents(): List<ChatEventApi> {
        return chatApiClient.getAllChatEvents()
    }

    suspend fun updateLastModified(eventId: String) {
        eventDao.updateLastModified(eventId)
    }

    suspend fun loadWaitingChatCreationEvents(): List<ChatEventDB> =
        eventDao.loadChatEventsByStatus(ChatEventStatus.WAITING_CHAT_CREATION)

    suspend fun getFirstSubjectEvent() =
        eventDao.loadChatEventsByStatus(status = ChatEventStatus.SUBJECT).firstOrNull()

    suspend fun containsEvent(id: String): Boolean =
        eventDao.countWithId(id) > 0

    @Throws(ChatApiThrowable::class)
    suspend fun sendBeaconClosed() {
        chatApiClient.sendBeaconClosedEvent()
    }

    suspend fun receiveEvent(
        chatEvent: ChatEventApi,
        status: ChatEventStatus
    ) {
        // Persisting before sending gives sendEvent an existing row whose status it can then set
        // to SENT or FAILED.
        persistEvent(chatEvent, status)
        if (status.isRetryable()) sendEvent(chatEvent)
    }

    suspend fun persistEvent(
        chatEvent: ChatEventApi,
        status: ChatEventStatus
    ) {
        // The author is saved before the event row is written.
        chatEvent.author?.let { userRepository.saveUser(it) }

        val eventDb = mapper.toEventDb(chatEvent, status)

        eventDao.upsert(eventDb)

        // Typing events stop after the upsert, so their attachments and media are not stored here;
        // updateTypingEvent stores attachments for them separately.
        if (chatEvent.type == ChatEventType.isTypingMessage)
            return

        persistEventAttachments(chatEvent)
        persistEventUnfurledMedia(chatEvent)
    }

    private suspend fun persistEventUnfurledMedia(chatEvent: ChatEventApi) {
        // A null list and an empty list both skip the write, so updateLastModified runs only when
        // at least one media item exists.
        chatEvent.unfurledMedia?.takeIf { it.isNotEmpty() }?.let { mediaList ->
            Timber.d("saving unfurledMedia contains ${mediaList.size}")
            persistUnfurledMedia(mediaList, chatEvent.id)
        }
    }

    private suspend fun persistEventAttachments(chatEvent: ChatEventApi) {
        chatEvent.attachments?.takeIf { it.isNotEmpty() }?.let {
            persistAttachments(it, chatEvent.id)
        }
    }

    suspend fun deleteEvent(eventId: String) {
        eventDao.deleteEvent(eventId)
    }

    suspend fun fetchAndSaveEvent(eventId: String) {
        val chatEvent = chatApiClient.getChatEvent(eventId = eventId)
        persistEvent(chatEvent, ChatEventStatus.RECEIVED)
    }

    /**
     * Rebuilds the API form from the stored row and its author, then resends it, so a local
     * failure can be retried without the original object.
     */
    suspend fun syncEventWithAuthor(eventId: String) {
        val event = eventDao.getEventWithAuthor(eventId)
        val eventApi = mapper.toEventApi(event)
        sendEvent(eventApi)
    }

    suspend fun sendEvent(chatEventApi: ChatEventApi) {

        try {
            // Only the first attachment is uploaded; with two attachments, the second is not sent
            // by this path.
            val attachment = chatEventApi.attachments?.takeIf { it.isNotEmpty() }?.first()
            attachment?.let {
                handleAttachmentUpload(chatEventApi.id, attachment)
            } ?: run {
                val unsetConvId = chatDatastore.getConversationId()
                chatApiClient.addMessage(unsetConvId, chatEventApi.id, chatEventApi.body)
                eventDao.updateStatus(chatEventApi.id, ChatEventStatus.SENT)
            }
        } catch (throwable: Throwable) {
            // mark the event as failed so it can be retried, then propagate the error
            eventDao.updateStatus(chatEventApi.id, ChatEventStatus.FAILED)
            throw throwable
        }
    }

    private suspend fun handleAttachmentUpload(id: String, attachment: ChatAttachmentApi) {
        // The server answers with a new event, so the local attachment and event rows are deleted
        // and that returned event is persisted as SENT in their place.
        val uploaded =
            chatApiClient.addAttachment(chatDatastore.getConversationId(), attachment)
        attachmentDao.delete(attachment.id)
        eventDao.deleteEvent(id)
        persistEvent(uploaded, ChatEventStatus.SENT)
        // The local URI from the outgoing attachment is copied onto the first returned attachment,
        // so the new row still points at the file on the device.
        uploaded.attachments?.first()?.apply {
            attachmentDao.updateLocalUri(this.id, attachment.localUri)
        }
    }

    /**
     * Repeated emissions with a value equal to the previous one are dropped before they reach
     * observers.
     */
    fun observeChatEvents() =
        eventDao.observeChatEventsWithAuthor().distinctUntilChanged()

    /**
     * FAILED is included so that receiving an event with that status sends it again.
     */
    private fun ChatEventStatus.isRetryable() =
        this in listOf(ChatEventStatus.TO_UPLOAD, ChatEventStatus.FAILED)

    suspend fun countRemoteMessageEvents() =
        eventDao.countRemoteMessageEvents()

    suspend fun updateTypingEvent(
        chatEventApi: ChatEventApi,
        status: ChatEventStatus,
        unsetConvId: String
    ) {
        // The existing typing row is updated field by field instead of upserted, and the given
        // conversation id is stored as localConvId.
        val eventDb =
            mapper.toEventDb(chatEventApi, status)
        eventDao.updateIsTypingEvent(
            id = eventDb.id,
            body = eventDb.body,
            createdAt = eventDb.createdAt,
            type = eventDb.type,
            status = eventDb.status,
            localConvId = unsetConvId
        )
        persistEventAttachments(chatEventApi)
    }

    private suspend fun persistAttachments(
        attachmentsApi: List<ChatAttachmentApi>,
        eventId: String
    ) {
        // Each attachment is inserted on its own; the last-modified value is then refreshed once
        // for the whole list.
        attachmentsApi
            .map { mapper.toAttachmentDb(eventId, it) }
            .forEach { attachmentDao.insertAttachment(it) }
        updateLastModified(eventId)
    }

    private suspend fun persistUnfurledMedia(
        unfurledMediaApi: List<UnfurledMediaApi>,
        eventId: String
    ) {
        unfurledMediaApi
            .map { mapper.toUnfurledMediaDb(eventId, it) }
            .forEach { unfurledMediaDao.upsert(it) }
        updateLastModified(eventId)
    }

    suspend fun updateAuthor(eventId: String, userId: Long) =
        eventDao.updateAuthor(eventId, userId)

}
