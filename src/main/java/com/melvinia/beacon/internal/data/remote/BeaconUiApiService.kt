/*
 * Retrofit interface for the docs and messaging endpoints. Three lookups return Call for the
 * caller to execute or enqueue; the rest are suspend functions. Those returning a plain body type
 * throw on a non-2xx status, while those returning Response hand the status back for the caller to
 * check. Calls that need a customer take the whole Authorization header value as their first
 * argument.
 */
package com.melvinia.beacon.internal.data.remote

import com.melvinia.beacon.internal.core.model.ArticleDetailsApi
import com.melvinia.beacon.internal.core.model.ArticleSearchResponseApi
import com.melvinia.beacon.internal.core.model.ArticleSuggestionsResponseApi
import com.melvinia.beacon.internal.core.model.BeaconConfigApi
import com.melvinia.beacon.internal.core.model.RegisterPushTokenRequestBodyApi
import com.melvinia.beacon.internal.core.model.SubscribePushRequestBodyApi
import com.melvinia.beacon.internal.domain.model.AgentsApi
import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi
import com.melvinia.beacon.internal.domain.model.BeaconConversationsApi
import com.melvinia.beacon.internal.domain.model.BeaconConversationsCountApi
import com.melvinia.beacon.internal.domain.model.ConversationApi
import com.melvinia.beacon.internal.domain.model.ConversationBody
import com.melvinia.beacon.internal.domain.model.ConversationReplyBody
import com.melvinia.beacon.internal.domain.model.ConversationThreadsApi
import com.melvinia.beacon.internal.domain.model.CustomFieldApi
import com.melvinia.beacon.internal.domain.model.CustomerBody
import com.melvinia.beacon.internal.domain.model.CustomerStatusApi
import com.melvinia.beacon.internal.domain.model.TokenApi
import okhttp3.MultipartBody
import okhttp3.ResponseBody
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
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The header name shared by every authenticated call below.
 */
private const val AUTHORIZATION = "Authorization"

/**
 * The docs and messaging API (base URL: BeaconEndpoints.apiBaseUrl). Calls taking an @Url go to the
 * CDN address the repository builds.
 */
interface BeaconUiApiService {
    /**
     * installId goes in the query string. Path values are URL-encoded by Retrofit, so an id
     * containing a slash stays one segment.
     */
    @GET("beacons/{beaconId}/docs/articles/{articleId}")
    fun article(
        @Path("beaconId") beaconId: String,
        @Path("articleId") articleId: String,
        @Query("installId") installId: String
    ): Call<ArticleDetailsApi>

    /**
     * The query text is URL-encoded into the query string, so it may contain spaces and symbols.
     */
    @GET("beacons/{beaconId}/docs/search")
    fun search(
        @Path("beaconId") beaconId: String,
        @Query("query") query: String,
        @Query("page") page: Int
    ): Call<ArticleSearchResponseApi>

    @GET
    fun suggestions(@Url url: String): Call<ArticleSuggestionsResponseApi>

    /**
     * Suspends and throws on failure, so callers handle errors with try/catch rather than a Call
     * callback.
     */
    @GET
    suspend fun beacon(@Url url: String): BeaconConfigApi

    @GET
    suspend fun agents(@Url url: String): AgentsApi

    /**
     * No Authorization header; custom fields are fetched by beacon id alone.
     */
    @GET("beacons/{beaconId}/custom-fields")
    suspend fun customFields(@Path("beaconId") beaconId: String): CustomFieldApi

    /**
     * Returning Response keeps a non-2xx status from throwing, so the caller decides what each
     * status means.
     */
    @GET("beacons/{beaconId}/conversations/count")
    suspend fun conversationsCount(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String
    ): Response<BeaconConversationsCountApi>

    /**
     * Unlike the count call, this throws HttpException on a non-2xx status because it returns the
     * body type directly.
     */
    @GET("beacons/{beaconId}/conversations")
    suspend fun conversations(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Query("page") page: Int
    ): BeaconConversationsApi

    @GET("beacons/{beaconId}/conversations/{conversationId}")
    suspend fun conversation(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Path("conversationId") conversationId: String
    ): ConversationApi

    /**
     * Returns one page of the conversation's threads per call.
     */
    @GET("beacons/{beaconId}/conversations/{conversationId}/threads")
    suspend fun conversationThreads(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Path("conversationId") conversationId: String,
        @Query("page") page: Int
    ): ConversationThreadsApi

    /**
     * A PUT with no body; Response<Unit> means only the status matters.
     */
    @PUT("beacons/{beaconId}/conversations/{conversationId}/threads/{threadId}/read")
    suspend fun markConversationThreadAsRead(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Path("conversationId") conversationId: String,
        @Path("threadId") threadId: String
    ): Response<Unit>

    /**
     * The created conversation is not read from the reply; only the status comes back.
     */
    @POST("beacons/{beaconId}/conversations")
    suspend fun createConversation(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Body body: ConversationBody
    ): Response<Unit>

    @POST("beacons/{beaconId}/conversations/{conversationId}/reply")
    suspend fun sendReply(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Path("conversationId") conversationId: String,
        @Body body: ConversationReplyBody
    ): Response<Unit>

    /**
     * The file must be a MultipartBody.Part carrying its own form name, file name and content
     * type.
     */
    @Multipart
    @POST("beacons/{beaconId}/attachments")
    suspend fun uploadAttachment(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Part file: MultipartBody.Part
    ): Response<Unit>

    @Streaming
    @GET
    suspend fun downloadAttachment(@Url url: String): ResponseBody

    /**
     * Same streaming rules as downloadAttachment, but through the authenticated API path for a
     * thread's file.
     */
    @Streaming
    @GET("beacons/{beaconId}/conversations/{conversationId}/attachments/{attachmentId}")
    suspend fun downloadThreadAttachment(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Path("conversationId") conversationId: String,
        @Path("attachmentId") attachmentId: String
    ): ResponseBody

    /**
     * Sends the customer body and returns the server's status for that customer.
     */
    @POST("beacons/{beaconId}/customer")
    suspend fun identifyCustomer(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Body body: CustomerBody
    ): CustomerStatusApi

    /**
     * Identifies the device by app id and install id in the path.
     */
    @PUT("beacons/{beaconId}/apps/{appId}/installs/{installId}/push-token")
    suspend fun registerPushToken(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Path("appId") appId: String,
        @Path("installId") installId: String,
        @Body body: RegisterPushTokenRequestBodyApi
    ): Response<ResponseBody>

    /**
     * Sets the subscription per conversation with PUT; the request body carries the subscription
     * data.
     */
    @PUT("beacons/{beaconId}/conversations/{conversationId}/subscription")
    suspend fun subscribeToConversation(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Path("conversationId") conversationId: String,
        @Body body: SubscribePushRequestBodyApi
    ): Response<ResponseBody>

    /**
     * Token for a named customer. It needs the Authorization header, and the name travels as a
     * query parameter.
     */
    @POST("beacons/{beaconId}/installs/{installId}/chat-token")
    suspend fun chatToken(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Path("installId") installId: String,
        @Query("name") name: String
    ): TokenApi

    /**
     * The anonymous variant takes neither a header nor a name; only the beacon and install ids
     * identify the request.
     */
    @POST("beacons/{beaconId}/installs/{installId}/anonymous-chat-token")
    suspend fun anonymousChatToken(
        @Path("beaconId") beaconId: String,
        @Path("installId") installId: String
    ): TokenApi

    /**
     * Feedback is sent without Authorization and is identified by installId in the query string.
     */
    @POST("beacons/{beaconId}/docs/articles/{articleId}/feedback")
    suspend fun articleFeedback(
        @Path("beaconId") beaconId: String,
        @Path("articleId") articleId: String,
        @Query("installId") installId: String,
        @Body body: ArticleFeedbackBodyApi
    ): Response<ResponseBody>
}
