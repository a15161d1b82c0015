/*
 * Serves the BeaconApi calls from in-memory data instead of a network. Most methods first suspend
 * for 1.5 seconds in simulateLatency and then either parse one of the JSON strings in the
 * companion object with the shared MoshiJson.moshi instance, or return a fixed id, flag or status.
 * A few methods throw instead. The class keeps no mutable state: every call parses its string
 * afresh, so nothing a caller sends, creates or deletes changes what later calls return, and calls
 * can run in any order or concurrently.
 */
package app.api

import app.conversation.ui.Attachment
import app.conversation.ui.FormFieldValues
import app.core.MoshiJson
import app.parser.ParserFactory
import com.melvinia.beacon.internal.core.model.ArticleApi
import com.melvinia.beacon.internal.core.model.ArticleDetailsApi
import com.melvinia.beacon.internal.core.model.ArticleSearchResponseApi
import com.melvinia.beacon.internal.core.model.ArticleSuggestionsResponseApi
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionConverter
import com.melvinia.beacon.internal.core.model.BeaconConfigApi
import com.melvinia.beacon.internal.domain.model.AgentsApi
import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.domain.model.BeaconConversationsApi
import com.melvinia.beacon.internal.domain.model.BeaconConversationsCountApi
import com.melvinia.beacon.internal.domain.model.ConversationApi
import com.melvinia.beacon.internal.domain.model.ConversationThreadsApi
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.domain.model.CustomFieldApi
import com.melvinia.beacon.internal.domain.model.CustomerStatus
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import com.melvinia.beacon.internal.domain.model.TokenApi
import com.melvinia.beacon.model.BeaconUser
import kotlinx.coroutines.delay
import okhttp3.ResponseBody

/**
 * Stateless implementation of BeaconApi; the ParserFactory passed in is held as a property, and
 * every response is built from the companion's JSON text or from literals.
 */
internal class MockBeaconDataSource(private val parser: ParserFactory) : BeaconApi {

    /**
     * All three arguments are ignored and nothing is stored, so a later fetchConversations never
     * includes the new conversation; the call completes normally unless its coroutine is cancelled
     * during the delay.
     */
    override suspend fun createConversation(
        subject: String?,
        email: String?,
        attachments: List<String>?
    ) {
        simulateLatency()
    }

    /**
     * Returns the article suggestions from articleSuggestionsJson, each parsed item turned into an
     * ArticleApi by BeaconArticlesSuggestionConverter. The JSON holds five items (three of type
     * article and two of type link), and all five go through converter.map, so the result has five
     * entries.
     */
    override suspend fun clearCache(): List<ArticleApi> {
        // Parsing happens before the delay, so malformed JSON would fail at once rather than after
        // 1.5 seconds.
        val api = MoshiJson.moshi.adapter(ArticleSuggestionsResponseApi::class.java)
            .fromJson(articleSuggestionsJson)
        val converter = BeaconArticlesSuggestionConverter()
        simulateLatency()
        // If the adapter yields null, or the parsed items are null, the elvis falls back to an
        // empty list and the method returns no suggestions instead of throwing.
        return (api?.items ?: emptyList())
            .map { converter.map(it) }
    }

    /**
     * The returned id is the same for every call, whatever the attachment, including null.
     */
    override suspend fun uploadAttachment(attachment: Attachment?): String {
        simulateLatency()
        return "MOCK_ATTACHMENT_ID"
    }

    /**
     * The id and rating are ignored; the caller always gets the same two-item search result from
     * articleSearchJson.
     */
    override suspend fun sendRating(id: String?, rating: Int): ArticleSearchResponseApi {
        val response =  MoshiJson.moshi
            .adapter(ArticleSearchResponseApi::class.java)
            .fromJson(articleSearchJson)

        simulateLatency()
        // The non-null assertion throws NullPointerException only if Moshi returns null, which
        // happens for a JSON null literal, not for the object held in articleSearchJson.
        return response!!
    }

    /**
     * The id is ignored; the result is the two-conversation page from conversationsJson.
     */
    override suspend fun fetchConversations(id: Int): BeaconConversationsApi {
        simulateLatency()
        val parser = parser
        val json = MoshiJson.moshi
            .adapter(BeaconConversationsApi::class.java)
            .fromJson(conversationsJson)!!
        return json
    }

    /**
     * Despite taking a conversation id, this returns ArticleDetailsApi parsed from articleJson,
     * the same article for any id.
     */
    override suspend fun fetchConversation(id: String?): ArticleDetailsApi {
        simulateLatency()
        val parser = parser
        val json =  MoshiJson.moshi
            .adapter(ArticleDetailsApi::class.java)
            .fromJson(articleJson)!!

        return json
    }

    /**
     * Both id and value are ignored, so paging through threads returns the same three messages on
     * every call, with paging fixed at page 3 of 4.
     */
    override suspend fun fetchThreads(id: String?, value: Int): ConversationThreadsApi {
        simulateLatency()
        val parser = parser
        val json = MoshiJson.moshi
            .adapter(ConversationThreadsApi::class.java)
            .fromJson(conversationThreadsJson)!!
        return json
    }

    /**
     * Callers waiting on this call see it fail, and the failure arrives only after the 1.5-second
     * delay.
     */
    override suspend fun sendReply(id: String?, body: String?): ResponseBody {
        simulateLatency()
        throw RuntimeException("MOCK not implemented")
    }

    /**
     * The id and email are dropped; the call completes normally after the delay.
     */
    override suspend fun updateEmail(id: String?, email: String?) {
        simulateLatency()
    }

    /**
     * Every user, including null, is reported as UPDATED.
     */
    override suspend fun registerUser(user: BeaconUser?): CustomerStatus {
        simulateLatency()
        return CustomerStatus.UPDATED
    }

    /**
     * Returns the five agents in agentsJson.
     */
    override suspend fun fetchCollections(): List<BeaconAgent> {
        simulateLatency()
        val parser = parser
        val json = MoshiJson.moshi
            .adapter(AgentsApi::class.java)
            .fromJson(agentsJson)
        // The `!!` throws NullPointerException when either the parse result or its items list is
        // null; the safe call alone would not guard the items.
        return json?.items!!
    }

    /**
     * The id is ignored; the result is conversationJson, one conversation with two threads.
     */
    override suspend fun fetchMessages(id: String?): ConversationApi {
        simulateLatency()
        val parser = parser
        val json = MoshiJson.moshi
            .adapter(ConversationApi::class.java)
            .fromJson(conversationJson)!!
        return json
    }

    /**
     * Reports success for any id without delay-dependent conditions; the answer is fixed at true.
     */
    override suspend fun fetchArticles(id: String?): Boolean {
        simulateLatency()
        return true
    }

    /**
     * Unlike most methods, this one skips simulateLatency and returns at once. It reads the token
     * field of authTokenJson; the "chat_token" fallback is used only when parsing yields null or
     * the token is null.
     */
    override suspend fun fetchAttachment(id: String?): String {
        val json =  MoshiJson.moshi
            .adapter(TokenApi::class.java)
            .fromJson(authTokenJson)

        return json?.token ?: "chat_token"
    }

    /**
     * Returns the configuration parsed from beaconConfigJson; a null parse result would throw
     * NullPointerException at the `!!`.
     */
    override suspend fun fetchSettings(): BeaconConfigApi {
        simulateLatency()
        val parser = parser
        val json = MoshiJson.moshi
            .adapter(BeaconConfigApi::class.java)
            .fromJson(beaconConfigJson)!!
        return json
    }

    /**
     * Reads the same authTokenJson as fetchAttachment, with no delay; only the fallback differs,
     * "anonymous_chat_token" instead of "chat_token".
     */
    override suspend fun fetchHelpCenter(): String {
        val json =  MoshiJson.moshi
            .adapter(TokenApi::class.java)
            .fromJson(authTokenJson)

        return json?.token ?: "anonymous_chat_token"
    }

    /**
     * Throws immediately, without the delay that sendReply waits through before throwing.
     */
    override suspend fun uploadAgents(id: String?): ResponseBody {
        throw RuntimeException("MOCK not implemented")
    }

    /**
     * Form values, attachments, custom fields and extras are all ignored; every call yields the
     * same conversation id.
     */
    override suspend fun createChat(
        formFieldValues: FormFieldValues?,
        attachments: List<String>?,
        customFields: List<TimelineEvent>?,
        extras: Map<String, String>?
    ): String {
        simulateLatency()
        return "MOCK_CONVO_ID"
    }

    /**
     * Always reports the deletion as successful; conversationsJson is not changed, so
     * fetchConversations still returns both items.
     */
    override suspend fun deleteConversation(id: String?): Boolean {
        simulateLatency()
        return true
    }

    /**
     * Feedback is discarded; the call only waits.
     */
    override suspend fun submitArticleFeedback(id: String?, api: ArticleFeedbackBodyApi?) {
        simulateLatency()
    }

    /**
     * Returns the two custom fields from customFieldsJson: id 5, an optional single-line field,
     * and id 2, a required dropdown with two options.
     */
    override suspend fun fetchConfig(): List<CustomField> {
        simulateLatency()
        val parser = parser
        val json = MoshiJson.moshi
            .adapter(CustomFieldApi::class.java)
            .fromJson(customFieldsJson)

        // Same guard as fetchCollections: throws NullPointerException if the parse result or its
        // items are null.
        return json?.items!!
    }

    /**
     * Returns the count field of conversationsCountJson, 75, which matches the count reported in
     * the paging of conversationsJson.
     */
    override suspend fun fetchHistory(): Int {
        simulateLatency()
        val parser = parser
        val json = MoshiJson.moshi
            .adapter(BeaconConversationsCountApi::class.java)
            .fromJson(conversationsCountJson)!!
        return json.count
    }

    /**
     * delay suspends the coroutine for 1500 ms without blocking its thread, and it is cancellable,
     * so a cancelled caller gets CancellationException instead of a result.
     */
    private suspend fun simulateLatency() {
        delay(1500)
    }

    /**
     * Raw triple-quoted strings are kept untrimmed; the leading indentation and newlines are plain
     * JSON whitespace that Moshi skips. The values are created once per class and shared by all
     * instances.
     */
    companion object {
        /**
         * The single token object read by both fetchAttachment and fetchHelpCenter.
         */
        private val authTokenJson = """
        {
            "token":"TOKEN_PLACEHOLDER"
        }
        """

        /**
         * Parsed into BeaconConfigApi by fetchSettings. Docs and messaging are enabled, chat is
         * enabled, and the contact form hides name and subject but allows attachments and custom
         * fields.
         */
        private val beaconConfigJson = """
        {
            "id": "beaconId",
            "name":"Beacon 1",
            "display": {
                "style":"iconAndText",
                "text":"text label",
                "textAlign":"left",
                "iconImage":"beacon",
                "color":"#32a8d9",
                "postiton":"right",
                "zIndex":1050,
                "showPoweredBy":true
            },
            "docsEnabled":true,
            "messagingEnabled": true,
            "messaging": {
                "expectedResponseTime": "hrs",
                "authType":"basic",
                "chatEnabled":true,
                "contactForm":{
                    "showName":false,
                    "showSubject":false,
                    "allowAttachments":true,
                    "customFieldsEnabled":true
                }
            },
            "labels": {
                "searchLabel":"What can we help you with?",
                "noResultsLabel":"Our own text for no results"
            }
         }
        """

        /**
         * Article served by fetchConversation; its text field carries an HTML body, and the
         * related list has two entries with id, name and url.
         */
        private val articleJson = """
            {
                "id":"52b467e9e4b0a3b4e5ec644c",
                "name":"Manage multiple Docs sites",
                "text":"<html><body><p> You might want to create different Docs ss.&nbsp</p></body></html>",
                "related":[
                    {
                        "id":"524db929e4b0c2199a391f39",
                        "name":"Email commands ",
                        "url":"http://docs.support.example/article/43-email-commands"
                    },
                    {
                        "id":"52b5b007e4b0a3b4e5ec64da",
                        "name":"How mailboxes work in Support Desk",
                        "url":"http://docs.support.example/article/231-mailboxes"
                    }
                ],
                "url":"http://docs.support.example/article/229-multiple-docs-sites"
            }
        """

        /**
         * Kept on one line. The items mix two shapes: article suggestions carry id, name and url,
         * while link suggestions carry url and text. The converter in clearCache therefore
         * receives both kinds.
         */
        private val articleSuggestionsJson = """
            {"items":[{"type":"article","suggestion":{"id":"54f0a3e8e4b086c0c096a1de","name":"Mock working with variables","url":"http://docs.customer.example/article/468-variables"}},{"type":"article","suggestion":{"id":"525552b4e4b0fc33a10a7ca1","name":"Forward from Outlook.com and Office365","url":"http://docs.customer.example/article/76-office-outlook-forwarding"}},{"type":"article","suggestion":{"id":"525216e7e4b00055e61de9d4","name":"Enable and respond to email notifications","url":"http://docs.customer.example/article/67-email-notifications"}},{"type":"link","suggestion":{"url":"http://support.example","text":"Support Desk"}},{"type":"link","suggestion":{"url":"http://bbc.co.uk","text":"BBC News"}}]}
        """

        /**
         * Two results with paging that reports 75 results in pages of 20, so 75 / 20 = 3.75 rounds
         * up to the 4 pages shown.
         */
        private val articleSearchJson = """
        {
           "items":[
              {
                 "id":"524db929e4b0c2199a391f39",
                 "name":"Mock Email commands ",
                 "preview":"Email commands allow you to update Support Desk conversations via your email client...",
                 "url":"http://docs.support.example/article/43-email-commands"
              },
              {
                 "id":"52b5b007e4b0a3b4e5ec64da",
                 "name":"Mock How mailboxes work in Support Desk",
                 "preview":"A mailbox in Support Desk is like any other inbox: it holds email. Your support team will work ...",
                 "url":"http://docs.support.example/article/231-mailboxes"
              }
           ],
           "paging" : {
              "page" : 1,
              "pages" : 4,
              "pageSize" : 20,
              "count" : 75
           }
        }
        """

        /**
         * Two conversations that share id 1234 and threadCount 5. Code that keys by id would treat
         * them as one. Paging repeats 75 results over 4 pages of 20.
         */
        private val conversationsJson = """
        {
           "items":[
              {
                 "id":1234,
                 "threadCount": 5,
                 "subject":"Mock I need help!",
                 "firstThread": {
                    "preview": "I’d like a refund for this month’s subscription as your service has been consistenly crashing",
                    "createdAt": "2015-06-12T11:39:00Z",
                    "createdBy": {
                        "type": "customer",
                        "name": "Hank Holt",
                        "initials": "HH",
                        "image": "https://s3.amazonaws.com/dev.support.example/users/4.541.png"
                    }
                 },
                 "lastThread": {
                    "preview": "Mock Sorry About that, it looks like",
                    "createdAt": "2015-06-12T10:35:00Z",
                    "createdBy": {
                        "type": "user",
                        "name": "Dana Sims",
                        "initials": "DS",
                        "image": "https://s3.amazonaws.com/dev.support.example/users/4.541.png"
                    }
                 },
                 "participants": [
                    {
                      "name":"Dana Sims",
                      "initials":"DS",
                      "image":"https://cdn.support.example/users/120359.49685.png"
                    },
                    {
                      "name":"Nora Fields",
                      "initials":"NF",
                      "image":"https://cdn.support.example/users/120359.49685.png"
                    }
                 ]
              },
              {
                 "id":1234,
                 "threadCount": 5,
                 "subject":"I need help!",
                 "firstThread": {
                    "preview": "I need help adding a team member",
                    "createdAt": "2015-06-12T11:39:00Z",
                    "createdBy": {
                        "type": "customer",
                        "name": "Hank Holt",
                        "initials": "HH",
                        "image": "https://s3.amazonaws.com/dev.support.example/users/4.541.png"
                    }
                 },
                 "lastThread": {
                    "preview": "Sorry About that, it looks like",
                    "createdAt": "2015-06-12T10:35:00Z",
                    "createdBy": {
                        "type": "user",
                        "name": "Dana Sims",
                        "initials": "DS",
                        "image": "https://s3.amazonaws.com/dev.support.example/users/4.541.png"
                    }
                 },
                 "participants": [
                    {
                      "name":"Dana Sims",
                      "initials":"DS",
                      "image":"https://cdn.support.example/users/120359.49685.png"
                    },
                    {
                      "name":"Nora Fields",
                      "initials":"NF",
                      "image":"https://cdn.support.example/users/120359.49685.png"
                    }
                 ]
              }
           ],
           "paging" : {
              "page" : 1,
              "pages" : 4,
              "pageSize" : 20,
              "count" : 75
           }
        }


            """

        /**
         * Three messages, all created by type self and unviewed, ordered newest first by createdAt
         * (09:19, 09:16, 08:59). Paging is page 3 of 4 with pageSize 10 and count 32, since 32 /
         * 10 = 3.2 rounds up to 4.
         */
        private val conversationThreadsJson = """
           {
            "items": [{
                "id": 1637063678,
                "createdAt": "2018-06-08T09:19:16.000Z",
                "body": "Best",
                "type": "message",
                "customerViewed": false,
                "preview": "Best",
                "createdBy": {
                    "type": "self",
                    "name": "Sam",
                    "initials": "S",
                    "image": "https://cdn.support.example/customer-avatar/07.png"
                },
                "attachments": []
            }, {
                "id": 1637059200,
                "createdAt": "2018-06-08T09:16:11.000Z",
                "body": "Test",
                "type": "message",
                "customerViewed": false,
                "preview": "Test",
                "createdBy": {
                    "type": "self",
                    "name": "Sam",
                    "initials": "S",
                    "image": "https://cdn.support.example/customer-avatar/07.png"
                },
                "attachments": []
            }, {
                "id": 1637034514,
                "createdAt": "2018-06-08T08:59:46.000Z",
                "body": "This is a ALLL my message",
                "type": "message",
                "customerViewed": false,
                "preview": "This is a ALLL my message",
                "createdBy": {
                    "type": "self",
                    "name": "Sam",
                    "initials": "S",
                    "image": "https://cdn.support.example/customer-avatar/07.png"
                },
                "attachments": []
            }],
            "paging": {
                "page": 3,
                "pages": 4,
                "pageSize": 10,
                "count": 32
            }
        }
        """

        /**
         * One conversation whose threads are nested with their own paging object; each of the two
         * threads lists one attachment under uploadAttachmentStates.
         */
        private val conversationJson = """
        {
          "id":1234,
          "subject":"I need help!",
          "participants": [
            {
              "name":"Dana Sims",
              "initials":"DS",
              "image":"https://cdn2.support.example/users/1.1.jpg"
            },
            {
              "name":"Nora Fields",
              "initials":"NF",
              "image":"https://cdn2.support.example/users/1.2.jpg"
            }
           ],
           "threads": {
               "items":[
                {
                   "id":1234,
                   "createdAt": "2016-09-20T13:25:06Z",
                   "body": "Hello can you help me please ...",
                   "createdBy": {
                      "type": "user",
                      "name": "Dana Sims",
                      "initials": "DS",
                      "image": "https://s3.amazonaws.com/dev.support.example/users/4.541.png"
                    },
                    "uploadAttachmentStates" : [ {
                      "id" : 1,
                      "createdAt" : "2015-06-12T11:39:00Z",
                      "mimeType" : "mime type",
                      "filename" : "file.jpg"
                    }]
                },
                {
                   "id":1235,
                   "createdAt": "2016-09-20T13:25:06Z",
                   "body": "Of course sir, what do you need?",
                   "createdBy": {
                      "type": "user",
                      "name": "Dylan Grant",
                      "initials": "DG",
                      "image": "https://cdn.support.example/users/120359.49685.png"
                    },
                    "uploadAttachmentStates" : [ {
                      "id" : 1,
                      "createdAt" : "2015-06-12T11:39:00Z",
                      "mimeType" : "mime type",
                      "filename" : "file.jpg"
                    }]
                }
             ],
             "paging" : {
                "page" : 1,
                "pages" : 4,
                "pageSize" : 20,
                "count" : 75
             }
          }
        }
        """

        /**
         * Five agents, each with name, initials and image; fetchCollections returns the items list
         * unwrapped.
         */
        private val agentsJson = """
        {
            "items": [
                {
                    "name": "Alice Ford",
                    "initials": "AF",
                    "image": "https://s3.amazonaws.com/dev.support.example/users/4338.494.jpg"
                },
                {
                    "name": "Ben Stone",
                    "initials": "BS",
                    "image": "https://s3.amazonaws.com/dev.support.example/users/4359.536.jpg"
                },
                {
                    "name": "Blake Turner",
                    "initials": "BT",
                    "image": "https://s3.amazonaws.com/dev.support.example/users/4351.538.jpg"
                },
                {
                    "name": "Cora Ingram",
                    "initials": "CI",
                    "image": "https://1.gravatar.com/avatar/00000000000000000000000000000000"
                },
                {
                    "name": "Cole Baxter",
                    "initials": "CB",
                    "image": "https://s3.amazonaws.com/dev.support.example/users/4351.538.jpg"
                }
            ]
        }
        """

        /**
         * Two fields: the singleline one has an empty options list, and the dropdown has options
         * with ids 1 and 5.
         */
        private val customFieldsJson = """
        {
            "items": [{
              "id":5,
              "required":false,
              "type":"singleline",
              "name":"Trello Card",
              "options":[]
           },
           {
              "id":2,
              "required":true,
              "type":"dropdown",
              "name":"Favorite Color",
              "options":[
                 {
                    "id":1,
                    "label":"red"
                 },
                 {
                    "id":5,
                    "label":"blue"
                 }
              ]
           }
        ]
        }
            """

        /**
         * Single count object read by fetchHistory.
         */
        private val conversationsCountJson = """
            {
                "count" : 75
            }
            """
    }
}
