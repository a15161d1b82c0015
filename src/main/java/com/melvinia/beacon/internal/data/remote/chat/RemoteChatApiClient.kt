/*
 * Wraps the chat service endpoints for the rest of the app. Most methods build a bearer header
 * from the chat datastore's access token, call the matching ChatApiService method and unwrap the
 * response with getOrThrow. User-scoped calls read the chat user id from the same datastore at
 * call time, so it should hold a token and user id before they run. Event retrieval walks the
 * server's pages into one shared list. The agent lookup sends no bearer header and uses the beacon
 * and install ids from BeaconDatastore instead.
 */
package com.melvinia.beacon.internal.data.remote.chat

import app.ui.AttachmentUploader
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import app.chat.data.ChatDatastore
import java.io.FileNotFoundException
import java.io.IOException
import okhttp3.MultipartBody

internal class RemoteChatApiClient(
    private val datastore: BeaconDatastore,
    private val chatApiService: ChatApiService,
    private val chatDatastore: ChatDatastore,
    private val attachmentHelper: AttachmentUploader
) : ChatApiClient {

    /**
     * The header is rebuilt on every request, so a token replaced in the datastore is used by the
     * next call.
     */
    private fun createChatAuthHeader() = "Bearer ${chatDatastore.accessToken()}"
    /**
     * The channel goes under the indexed key "channel_name[0]", so the single channel is sent as
     * the first entry of a list field.
     */
    private fun createRealtimeAuthRequestBody(socketId: String, channelName: String): MultipartBody =
        MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("socket_id", socketId)
            .addFormDataPart("channel_name[0]", channelName)
            .build()

    /**
     * Unlike the other methods this is not suspending: execute() blocks the calling thread until
     * the response arrives.
     */
    @Throws(ChatApiThrowable::class, IOException::class)
    override fun pusherAuth(
        socketId: String,
        channelName: String
    ): Map<String, RealtimeChannelApi> = chatApiService
        .pusherAuth(
            authorizationHeader = createChatAuthHeader(),
            body = createRealtimeAuthRequestBody(socketId, channelName)
        )
        .execute()
        .getOrThrow()

    @Throws(ChatApiThrowable::class)
    override suspend fun startChat(
        chatId: String,
        firstMessage: String,
        events: List<TimelineEvent>,
        deviceId: String,
        sessionAttributes: Map<String, String?>
    ): ChatEnvelopeApi {

        // Domain events are converted to their API form before the request body is assembled.
        val convertToApiModels = TimelineEvent.convertTimelineEventListForApi(events)

        // No attachments are sent with the first message; files go through addAttachment instead.
        return chatApiService
            .startChat(
                authorizationHeader = createChatAuthHeader(),
                chatId = chatId,
                startChatRequestBodyApi = StartChatRequestBodyApi(
                    firstMessage = firstMessage,
                    events = convertToApiModels,
                    attachments = emptyList(),
                    deviceId = deviceId,
                    sessionAttributes = sessionAttributes
                )
            ).getOrThrow()
    }

    override suspend fun getChat(
        chatId: String
    ): ChatEnvelopeApi {
        return chatApiService
            .getChat(
                authorizationHeader = createChatAuthHeader(),
                chatId = chatId
            ).getOrThrow()
    }

    override suspend fun addMessage(
        chatId: String,
        messageId: String,
        message: String,
        attachments: List<ChatAttachmentApi>
    ): ChatEnvelopeApi {
        // The same messageId is passed both as the request parameter and as the body's eventId.
        return chatApiService
            .addMessage(
                authorizationHeader = createChatAuthHeader(),
                chatId = chatId,
                messageId = messageId,
                addMessageRequestBodyApi = AddMessageRequestBodyApi(
                    eventId = messageId,
                    message = message,
                    attachments = attachments
                )
            ).getOrThrow()
    }

    /**
     * Starts from the first page with a fresh list that every recursive call appends to.
     */
    override suspend fun getAllChatEvents(): List<ChatEventApi> =
        getChatEventsWithPagination(
            FIRST_PAGE,
            mutableListOf()
        )

    // Fetches pages one after another until the server reports no more results.
    private suspend fun getChatEventsWithPagination(
        page: Int,
        totalResults: MutableList<ChatEventApi>
    ): List<ChatEventApi> {
        // The user id is read again for each page request.
        val chatEventsResponseApi = chatApiService
            .getChatEvents(
                authorizationHeader = createChatAuthHeader(),
                chatUserId = chatDatastore.userId(),
                page = page
            ).getOrThrow()

        totalResults.addAll(chatEventsResponseApi.results)

        // Any value other than true ends the walk. The next page number comes from the page the
        // server reports, not the local argument: if the server answers page 3 with hasMore true,
        // page 4 is requested next. Each further page adds one level of recursion.
        return when (chatEventsResponseApi.pagination.hasMore) {
            true -> getChatEventsWithPagination(
                page = chatEventsResponseApi.pagination.page + 1,
                totalResults = totalResults
            )
            else -> totalResults
        }
    }

    override suspend fun getChatEvent(
        eventId: String
    ): ChatEventApi = chatApiService
        .getChatEvent(
            authorizationHeader = createChatAuthHeader(),
            chatUserId = chatDatastore.userId(),
            eventId = eventId
        ).getOrThrow()

    @Throws(FileNotFoundException::class)
    override suspend fun addAttachment(
        chatId: String,
        attachmentApi: ChatAttachmentApi
    ): ChatEventApi {
        // A missing local uri aborts with FileNotFoundException before any request is made.
        val localFileUri = attachmentApi.localUri
            ?: throw FileNotFoundException()

        return chatApiService
            .addAttachments(
                authorizationHeader = createChatAuthHeader(),
                chatId = chatId,
                multipart = attachmentHelper.toFormPart(
                    fileUri = localFileUri,
                    fileName = attachmentApi.name
                )
            ).getOrThrow()
    }

    override suspend fun getMessageEventCount(): Long {
        val chatCountApi = chatApiService
            .getCount(
                authorizationHeader = createChatAuthHeader(),
                chatUserId = chatDatastore.userId()
            ).getOrThrow()

        // The count map is keyed by chat user id, and a missing entry yields 0.
        return chatCountApi.results[chatDatastore.userId()] ?: 0
    }

    override suspend fun endChat(): ChatEnvelopeApi {
        return chatApiService
            .endChat(
                authorizationHeader = createChatAuthHeader(),
                chatUserId = chatDatastore.userId()
            ).getOrThrow()
    }

    override suspend fun sendBeaconClosedEvent(): UserApi {
        return chatApiService
            .sendBeaconClosedEvent(
                authorizationHeader = createChatAuthHeader(),
                chatUserId = chatDatastore.userId()
            ).getOrThrow()
    }

    /**
     * This call carries no chat authorization header.
     */
    override suspend fun getAvailableAgents(): List<BeaconAgent> {
        return chatApiService
            .availableAgents(
                beaconId = datastore.beaconId,
                installId = datastore.installId
            ).getOrThrow()
            .agents
    }

    /**
     * Null comments are sent as an empty string, and the rating is sent as code. The response
     * value is discarded.
     */
    override suspend fun rateChat(rating: Int, comments: String?) {
        chatApiService
            .rateChat(
                authorizationHeader = createChatAuthHeader(),
                chatUserId = chatDatastore.userId(),
                chatRatingRequestBodyApi = ChatRatingRequestBodyApi(
                    comments = comments ?: "",
                    code = rating
                )
            ).getOrThrow()
    }

    companion object {
        /**
         * Page numbering starts at 1.
         */
        private const val FIRST_PAGE = 1
    }
}
