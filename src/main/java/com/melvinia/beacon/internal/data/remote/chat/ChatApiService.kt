/*
 * Retrofit turns each method into one HTTP call against the chat API. ChatEndpoints.chatApiService
 * builds the implementation, and callers pass the full Authorization header value on every call.
 * All methods but pusherAuth suspend and return a Response, so callers check the status and read
 * the body or the error body themselves. pusherAuth returns a Call instead, which the caller runs
 * with execute or enqueue.
 */
package com.melvinia.beacon.internal.data.remote.chat

import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The chat API (base URL: see ChatEndpoints). Every call but availableAgents carries the chat
 * token as "Bearer <token>". The chat key in the paths is the chat id.
 */
internal interface ChatApiService {

    /**
     * The MultipartBody goes out as the raw request body, since Retrofit passes request bodies
     * through without a converter, so the caller builds its form parts. The answer maps each
     * channel name to its auth data.
     */
    @POST("v1/realtime/auth")
    fun pusherAuth(
        @Header("Authorization") authorizationHeader: String,
        @Body body: MultipartBody
    ): Call<Map<String, RealtimeChannelApi>>

    /**
     * The chat id travels in the path, so the caller picks it before the chat exists.
     */
    @PUT("v1/chats/{chatId}")
    suspend fun startChat(
        @Header("Authorization") authorizationHeader: String,
        @Path("chatId") chatId: String,
        @Body startChatRequestBodyApi: StartChatRequestBodyApi
    ): Response<ChatEnvelopeApi>

    @GET("v1/chats/{chatId}")
    suspend fun getChat(
        @Header("Authorization") authorizationHeader: String,
        @Path("chatId") chatId: String
    ): Response<ChatEnvelopeApi>

    /**
     * The caller also chooses the message id, which goes in the path.
     */
    @PUT("v1/chats/{chatId}/messages/{messageId}")
    suspend fun addMessage(
        @Header("Authorization") authorizationHeader: String,
        @Path("chatId") chatId: String,
        @Path("messageId") messageId: String,
        @Body addMessageRequestBodyApi: AddMessageRequestBodyApi
    ): Response<ChatEnvelopeApi>

    /**
     * The caller numbers the pages; the response's pagination.hasMore says whether to ask for the
     * next one.
     */
    @GET("v1/chats/{chatId}/events")
    suspend fun getChatEvents(
        @Header("Authorization") authorizationHeader: String,
        @Path("chatId") chatUserId: String,
        @Query("page") page: Int
    ): Response<ChatEventsResponseApi>

    @GET("v1/chats/{chatId}/events/{eventId}")
    suspend fun getChatEvent(
        @Header("Authorization") authorizationHeader: String,
        @Path("chatId") chatUserId: String,
        @Path("eventId") eventId: String
    ): Response<ChatEventApi>

    @Multipart
    @POST("v1/chats/{chatId}/attachments")
    suspend fun addAttachments(
        @Header("Authorization") authorizationHeader: String,
        @Path("chatId") chatId: String,
        @Part multipart: MultipartBody.Part
    ): Response<ChatEventApi>

    @GET("v1/chats/{chatId}/count")
    suspend fun getCount(
        @Header("Authorization") authorizationHeader: String,
        @Path("chatId") chatUserId: String
    ): Response<ChatCountApi>

    @POST("v1/chats/{chatId}/end")
    suspend fun endChat(
        @Header("Authorization") authorizationHeader: String,
        @Path("chatId") chatUserId: String
    ): Response<ChatEnvelopeApi>

    @POST("v1/chats/{chatId}/beacon-closed")
    suspend fun sendBeaconClosedEvent(
        @Header("Authorization") authorizationHeader: String,
        @Path("chatId") chatUserId: String
    ): Response<UserApi>

    /**
     * This call needs no token. AgentsApi here is this package's type, read from an agents field,
     * not the one in domain.model.
     */
    @GET("v1/beacons/{beaconId}/agents")
    suspend fun availableAgents(
        @Path("beaconId") beaconId: String,
        @Query("installId") installId: String
    ): Response<AgentsApi>

    @POST("v1/chats/{chatId}/rating")
    suspend fun rateChat(
        @Header("Authorization") authorizationHeader: String,
        @Path("chatId") chatUserId: String,
        @Body chatRatingRequestBodyApi: ChatRatingRequestBodyApi
    ): Response<Unit>
}
