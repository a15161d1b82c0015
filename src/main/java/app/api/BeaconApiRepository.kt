/*
 * Implements BeaconApi by calling BeaconUiApiService with values read from BeaconDatastore, mainly
 * the beacon id, the install id and an auth header built from the stored email. Each method either
 * returns the service's result unchanged or checks the Retrofit Response and turns a failure into
 * an HttpException, with some 404 answers mapped to 0 or false instead. The article and search
 * calls go through awaitResult and, on success, pass the raw response to SessionCookieSaver.
 * Uploads turn an Attachment into a form part through AttachmentUploader. Settings, agents and
 * suggestions are requested by full URLs built in the companion object.
 */
package app.api

import app.conversation.ui.Attachment
import app.conversation.ui.FormFieldValues
import app.docs.cookie.SessionCookieSaver
import app.ui.AttachmentUploader
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.ArticleApi
import com.melvinia.beacon.internal.core.model.ArticleDetailsApi
import com.melvinia.beacon.internal.core.model.ArticleSearchResponseApi
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionConverter
import com.melvinia.beacon.internal.core.model.BeaconAuthType
import com.melvinia.beacon.internal.core.model.RegisterPushTokenRequestBodyApi
import com.melvinia.beacon.internal.core.model.SubscribePushRequestBodyApi
import com.melvinia.beacon.internal.data.remote.BeaconEndpoints
import com.melvinia.beacon.internal.data.remote.BeaconUiApiService
import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi
import com.melvinia.beacon.internal.domain.model.ConversationBody
import com.melvinia.beacon.internal.domain.model.ConversationReplyBody
import com.melvinia.beacon.internal.domain.model.CustomerBody
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import com.melvinia.beacon.model.BeaconUser
import java.io.FileNotFoundException
import retrofit2.HttpException
import retrofit2.Response
import ru.gildor.coroutines.retrofit.Result
import ru.gildor.coroutines.retrofit.awaitResult
import ru.gildor.coroutines.retrofit.getOrThrow

internal class BeaconApiRepository(
    private val datastore: BeaconDatastore,
    private val uiApiService: BeaconUiApiService,
    private val cookiePersister: SessionCookieSaver,
    private val attachmentHelper: AttachmentUploader,
    private val articlesSuggestionConverter: BeaconArticlesSuggestionConverter
) : BeaconApi {
    /**
     * Rebuilt from the datastore on every read, so a changed email or signature applies to the
     * next request. The Signature form is used only when the auth type is not basic and the
     * signature is non-empty. For example, a basic-auth user with a stored signature still gets
     * the DeviceId form.
     */
    private val authHeader: String
        get() = datastore.email.let {
            if (datastore.authType != BeaconAuthType.basic && datastore.signature.isNotEmpty()) {
                "Beacon Email=$it,Signature=${datastore.signature}"
            } else {
                "Beacon Email=$it,DeviceId=${datastore.installId}"
            }
        }

    /**
     * Fetches an article using Coroutines
     */
    override suspend fun fetchConversation(articleId: String): ArticleDetailsApi {
        val response = uiApiService.article(
            datastore.beaconId,
            articleId,
            datastore.installId
        ).awaitResult()

        // On Ok, the response's cookies are saved before the body is returned. Both failure kinds
        // rethrow the exception the result carries, so callers never see the Result wrapper.
        when (response) {
            is Result.Ok -> {
                cookiePersister.saveCookies(response.response)
                return response.value
            }
            is Result.Error -> throw response.exception
            is Result.Exception -> throw response.exception
        }
    }

    /**
     * No status check happens here, unlike the methods that receive a Response, so the service's
     * own behaviour decides what a failure looks like.
     */
    override suspend fun fetchConversations(page: Int) = uiApiService.conversations(
        authHeader,
        datastore.beaconId,
        page
    )

    /**
     * Sends the query and page through the same await, cookie-save and rethrow path as the article
     * fetch above.
     */
    override suspend fun sendRating(query: String, page: Int): ArticleSearchResponseApi {
        val response = uiApiService.search(
            datastore.beaconId,
            query,
            page
        ).awaitResult()

        when (response) {
            is Result.Ok -> {
                cookiePersister.saveCookies(response.response)
                return response.value
            }
            is Result.Error -> throw response.exception
            is Result.Exception -> throw response.exception
        }
    }

    override suspend fun fetchMessages(conversationId: String) = uiApiService.conversation(
        authHeader,
        datastore.beaconId,
        conversationId
    )

    override suspend fun fetchThreads(conversationId: String, page: Int) = uiApiService.conversationThreads(
        authHeader,
        datastore.beaconId,
        conversationId,
        page
    )

    override suspend fun createConversation(
        conversationId: String,
        text: String,
        attachments: List<String>
    ) {
        // Posts the text together with attachment ids that were already uploaded. Any status
        // outside 2xx becomes an HttpException, and nothing is returned on success.
        val response = uiApiService.sendReply(
            authHeader,
            datastore.beaconId,
            conversationId,
            ConversationReplyBody(text, attachments)
        )

        if (!response.isSuccessful) {
            throw HttpException(response)
        }
    }

    override suspend fun fetchHistory(): Int {
        val response = uiApiService.conversationsCount(
            authHeader,
            datastore.beaconId
        )
        // A successful call with no body reads as 0, and a 404 also reads as 0 rather than an
        // error. For example, a 404 yields 0 while a 500 throws.
        return when {
            response.isSuccessful -> response.body()?.count ?: 0
            response.code() == 404 -> 0
            else -> throw HttpException(response)
        }
    }

    @Throws(FileNotFoundException::class)
    override suspend fun uploadAttachment(attachment: Attachment): String {
        // The header is read once, so the whole upload uses the same value.
        val chatToken = authHeader
        // The attachment's uri and name become a multipart part under the field name "file".
        val requestFile = attachmentHelper.toFormPart(
            attachment.toUri(),
            attachment.nameWithExtension,
            "file"
        )

        val response = uiApiService.uploadAttachment(
            chatToken,
            datastore.beaconId,
            requestFile
        )

        // On success, the Resource-Id header is returned as the new attachment's id. A success
        // without that header throws HttpException just as a failure does, so the result is never
        // null.
        return if (response.isSuccessful) {
            response.headers()["Resource-Id"]
        } else {
            throw HttpException(response)
        } ?: throw HttpException(response)
    }

    override suspend fun fetchArticles(conversationId: String): Boolean {
        // Subscribes this install id to the conversation. It returns true on success and false on
        // a 404, and failUnlessNotFound throws for any other failure.
        val response = uiApiService.subscribeToConversation(
            authHeader,
            datastore.beaconId,
            conversationId,
            SubscribePushRequestBodyApi(datastore.installId)
        )

        return if (response.isSuccessful) {
            true
        } else failUnlessNotFound(response)
    }

    override suspend fun createChat(
        formFields: FormFieldValues,
        attachments: List<String>,
        timelineEvents: List<TimelineEvent>,
        sessionAttributes: Map<String, String>
    ): String {
        // Timeline events are converted to their API form. The form fields are sent both as
        // separate values and as a field-value map, alongside the session attributes.
        val requestBody = ConversationBody(
            formFields.name,
            formFields.email,
            formFields.subject,
            formFields.message,
            attachments,
            TimelineEvent.convertTimelineEventListForApi(timelineEvents),
            formFields.toFieldValueMap(),
            sessionAttributes
        )
        val response = uiApiService.createConversation(
            authHeader,
            datastore.beaconId,
            requestBody
        )

        // Same rule as the upload: the id comes from the Resource-ID header, and a missing header
        // throws.
        return if (response.isSuccessful) {
            response.headers()["Resource-ID"]
        } else {
            throw HttpException(response)
        } ?: throw HttpException(response)
    }

    /**
     * Passes a full URL with the beacon id formatted into it, not the id as a separate argument.
     */
    override suspend fun fetchSettings() = uiApiService.beacon(String.format(BEACON_PATH, datastore.beaconId))

    override suspend fun fetchCollections() = uiApiService.agents(String.format(AGENTS_PATH, datastore.beaconId)).items

    override suspend fun fetchConfig() = uiApiService.customFields(datastore.beaconId).items

    override suspend fun deleteConversation(pushToken: String): Boolean {
        // Registers the push token for this app id and install id. A 404 gives false instead of
        // throwing.
        val response = uiApiService.registerPushToken(
            authHeader,
            datastore.beaconId,
            datastore.appId,
            datastore.installId,
            RegisterPushTokenRequestBodyApi(pushToken)
        )

        return if (response.isSuccessful) {
            true
        } else failUnlessNotFound(response)
    }

    override suspend fun uploadAgents(attachmentId: String) =
        uiApiService.downloadAttachment(attachmentId)

    /**
     * The thread attachment download takes the auth header and conversation id, unlike the plain
     * download above.
     */
    override suspend fun sendReply(conversationId: String, attachmentId: String) =
        uiApiService.downloadThreadAttachment(
            authHeader,
            datastore.beaconId,
            conversationId,
            attachmentId
        )

    /**
     * Gets a token keyed only by beacon id and install id, with no auth header.
     */
    override suspend fun fetchHelpCenter() =
        uiApiService.anonymousChatToken(datastore.beaconId, datastore.installId).token

    override suspend fun fetchAttachment(attachmentId: String) =
        uiApiService.chatToken(
            authHeader,
            datastore.beaconId,
            datastore.installId,
            attachmentId
        ).token

    /**
     * The body holds the user's profile fields and attributes. The email is not in the body and
     * reaches the server only through the auth header.
     */
    override suspend fun registerUser(user: BeaconUser) =
        uiApiService.identifyCustomer(
            authHeader,
            datastore.beaconId,
            CustomerBody(user.name, user.company, user.jobTitle, user.avatar, user.attributes)
        ).status

    /**
     * Marks a thread of a conversation as read.
     */
    override suspend fun updateEmail(requestId: String, userEmail: String) {
        // Sends requestId and userEmail as given. A status outside 2xx throws HttpException.
        val response =
            uiApiService.markConversationThreadAsRead(
                authHeader,
                datastore.beaconId,
                requestId,
                userEmail
            )

        if (!response.isSuccessful) {
            throw HttpException(response)
        }
    }

    /**
     * Feedback is tied to the install id rather than the auth header. Failures throw
     * HttpException.
     */
    override suspend fun submitArticleFeedback(articleId: String, body: ArticleFeedbackBodyApi) {
        val response = uiApiService
            .articleFeedback(datastore.beaconId, articleId, datastore.installId, body)

        if (!response.isSuccessful) {
            throw HttpException(response)
        }
    }

    /**
     * Shared by the subscribe and push-token calls. A 404 counts as an expected miss and returns
     * false, while every other failing code throws.
     */
    private fun failUnlessNotFound(response: Response<*>): Boolean {
        if (response.code() != 404) {
            throw HttpException(response)
        }

        return false
    }

    /**
     * getOrThrow raises on an error result, and unlike the article fetch, no cookies are saved
     * here. Each suggestion item is then mapped to an ArticleApi by the converter.
     */
    override suspend fun clearCache(): List<ArticleApi> {
        val suggestions = uiApiService
            .suggestions(String.format(SUGGESTIONS_PATH, datastore.beaconId))
            .awaitResult()
            .getOrThrow()
            .items

        return suggestions.map(articlesSuggestionConverter::map)
    }

    companion object {
        /**
         * These paths are later passed to String.format with the beacon id, so the id reaches the
         * URL only through a format placeholder in the path.
         */
        private val SUGGESTIONS_PATH = EndpointUrls {
            SuggestionsPath()
        }

        private val AGENTS_PATH = EndpointUrls {
            AgentsPath()
        }

        private val BEACON_PATH = EndpointUrls {
            BeaconPath()
        }

        // Prefixes a path format with the Beacon API base address (or the one a setting names)
        private fun EndpointUrls(path: () -> String): String =
            BeaconEndpoints.cdnBaseUrl("https://d3hb14vkzrxvla.cloudfront.net/v1/") + path()
    }
}
