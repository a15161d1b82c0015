/*
 * Drives the chat Retrofit service against its own chat server, started for each test instance,
 * calling each endpoint and checking what the server recorded. Errors are caught as
 * ChatApiThrowable and classified. The realtime test wires a ChatRepository, the authorizer and
 * PusherService around the same service, starts a chat, then checks that typing goes out and that
 * the server's agent events come back parsed and in order.
 */
package com.melvinia.beacon.internal.data.remote.chat

import androidx.room.Room
import app.chat.data.ChatRepository
import app.chat.data.ChatUploader
import app.chat.data.ContactFormMapper
import app.chat.data.PrefsChatStore
import app.chat.typing.PusherAuthenticator
import com.melvinia.beacon.internal.data.local.db.ChatDatabase
import com.melvinia.beacon.internal.data.realtime.RealtimeEventData
import com.melvinia.beacon.internal.data.realtime.RealtimeEventParser
import com.melvinia.beacon.internal.data.realtime.pusher.PusherAuthorizer
import com.melvinia.beacon.internal.data.realtime.pusher.PusherPresenceChannelEventListener
import com.melvinia.beacon.internal.data.realtime.pusher.PusherPrivateChannelEventListener
import com.melvinia.beacon.internal.data.realtime.pusher.PusherService
import com.melvinia.common.json.MoshiJsonParser
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.chat.ChatServer

/** The chat transport (Retrofit service, errors, realtime client) against the chat stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatApiServiceTest {
    private val server = ChatServer().apply { start(0) }
    private val json = MoshiJsonParser()
    private val service = run {
        // Field initializers run in order, so these properties are set after the server has
        // started and before chatApiService is built.
        System.setProperty("beacon.chatApiUrl", server.url())
        System.setProperty("beacon.pusherHost", server.pusherHost())
        ChatEndpoints.chatApiService(OkHttpClient(), json.getConverterFactory())
    }
    /**
     * This is the token the server accepts for the customer; the realtime test stores the same
     * token in the chat store, so its channel authorization uses it.
     */
    private val auth = "Bearer customer-token"

    @After
    fun stop() = server.stop()

    private fun start(chatId: String) = runBlocking {
        // Returns the created chat's envelope, whose pusher list names its channels.
        service.startChat(auth, chatId, StartChatRequestBodyApi("Hi", emptyList(), emptyList(), "device", mapOf("plan" to null)))
            .getOrThrow()
    }

    private fun failure(call: suspend () -> Unit): ChatApiThrowable = runBlocking {
        try {
            call()
            fail("no error")
            // fail is a Java void method, so this throw gives the try block the type Nothing.
            // fail's own AssertionError is not a ChatApiThrowable, so it escapes the catch and
            // fails the test.
            throw AssertionError()
        } catch (e: ChatApiThrowable) {
            e
        }
    }

    @Test
    fun chatCallsAndTheirErrors() = runBlocking {
        val envelope = start("c1")
        assertEquals(listOf("private-chat-c1", "presence-chat-c1"), envelope.pusher)
        service.addMessage(auth, "c1", "m1", AddMessageRequestBodyApi("m1", "Hello", emptyList())).getOrThrow()
        repeat(10) { server.agentSendMessage("c1", "answer $it") }

        // Eleven events now exist: one customer message and ten agent messages. Page 1 holds ten
        // of them with more to come, while the count covers all eleven.
        val page = service.getChatEvents(auth, "c1", 1).getOrThrow()
        assertEquals(10, page.results.size)
        assertTrue(page.pagination.hasMore)
        assertEquals("Hello", page.results.first().body)
        assertTrue(page.results.last().isAuthorAnAgent())
        assertEquals(11L, service.getCount(auth, "c1").getOrThrow().results["c1"])
        assertEquals("AB", service.availableAgents("beacon", "install").getOrThrow().agents.first().initials)

        // The file is sent under the attachments[] form field. The server keeps the bytes, which
        // are read back by the returned attachment's id.
        val file = MultipartBody.Part.createFormData("attachments[]", "note.txt", "abc".toByteArray().toRequestBody("text/plain".toMediaType()))
        val upload = service.addAttachments(auth, "c1", file).getOrThrow().attachments!!.single()
        assertEquals("abc", String(server.attachmentContent(upload.id)))

        service.rateChat(auth, "c1", ChatRatingRequestBodyApi("thanks", 1)).getOrThrow()
        assertEquals(1, server.rating("c1"))
        // Errors arrive as ChatApiThrowable carrying the server's ErrorApi.
        val empty = failure { service.addMessage(auth, "c1", "m2", AddMessageRequestBodyApi("m2", " ", emptyList())).getOrThrow() }
        assertTrue(empty.isUnprocessableEntityError())
        assertTrue(failure { service.getChat("Bearer someone-else", "c1").getOrThrow() }.isUnauthorized())
        assertTrue(failure { service.getChat(auth, "nope").getOrThrow() }.isMissing())
    }

    @Test
    fun realtimeEventsBothWays() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val db = Room.inMemoryDatabaseBuilder(context, ChatDatabase::class.java).allowMainThreadQueries().build()
        val mapper = ContactFormMapper()
        val store = PrefsChatStore(context).apply { chatToken = "customer-token" }
        // Only pusherAuth is used here; the rest of the client is not in the build yet.
        val client = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ChatApiClient::class.java)) { _, method, args ->
            check(method.name == "pusherAuth")
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("socket_id", args[0] as String).addFormDataPart("channel_name[0]", args[1] as String).build()
            service.pusherAuth("Bearer ${store.accessToken()}", body).execute().getOrThrow()
        } as ChatApiClient
        val repository = ChatRepository(client, store, db.chatEnvelopeDao(), ChatUploader(db.userDao(), mapper), mapper)
        repository.saveChat(start("c2"))

        val parser = RealtimeEventParser(json)
        // Callbacks append from the realtime client's threads while the test thread polls, so a
        // copy-on-write list is used. Events the parser cannot read are kept as null.
        val received = CopyOnWriteArrayList<RealtimeEventData?>()
        val onEvent = { name: String, data: String -> received += parser.parse(name, data); Unit }
        val authorizer = PusherAuthorizer(PusherAuthenticator(client, json))
        val pusher = PusherService(repository, PusherPresenceChannelEventListener(onEvent),
            PusherPrivateChannelEventListener(onEvent), authorizer, ChatEndpoints.pusher(authorizer), json)
        pusher.connect()
        // Typing is sent only once the presence channel is ready and the server holds the private
        // subscription.
        await { pusher.isPresenceChannelsReady() && server.isSubscribed("private-chat-c2") }

        pusher.sendUserTyping(repository.getCustomerApi(), true)
        await { server.isCustomerTyping("c2") }
        server.agentTyping("c2", true)
        val eventId = server.agentSendMessage("c2", "On it")
        server.agentEndChat("c2")
        await { received.size >= 4 }
        // The list is compared in arrival order: the join, the typing signal, the new message
        // under the id the server returned, then the end. The joined agent is built by copying the
        // customer and replacing the fields in which an agent differs.
        assertEquals(
            listOf(RealtimeEventData.AgentJoined(repository.getCustomerApi().copy(id = 2, type = AuthorType.agent,
                displayName = "Ada Brennan", initials = "AB", photo = server.url() + "photos/ada.png")),
                RealtimeEventData.AgentTyping(false),
                RealtimeEventData.AddMessage(eventId, "c2"),
                RealtimeEventData.EndChat("c2", app.chat3.ChatSessionState.EndReason.AGENT_END_CHAT)),
            received.toList())
        pusher.disconnect()
        db.close()
    }

    private fun await(condition: () -> Boolean) {
        // Polls every 20 ms for up to ten seconds without idling the main looper.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(20)
        }
    }
}
