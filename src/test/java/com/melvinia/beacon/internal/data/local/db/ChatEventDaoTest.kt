/*
 * Tests ChatEventDao and the related DAOs against an in-memory Room database, together with
 * ContactFormMapper's conversions between API models and rows. store inserts the author's user row
 * before the event, so the event's author relation can resolve. The first test turns the typing
 * placeholder into a reply and counts messages by status; the second reads an attachment's local
 * file back through its event; the third checks an envelope's channel columns, an agent set later
 * and the ended flag.
 */
package com.melvinia.beacon.internal.data.local.db

import android.net.Uri
import androidx.room.Room
import app.chat.data.ContactFormMapper
import app.chat.typing.AgentTypingUseCase.Companion.AGENT_IS_TYPING_EVENT_ID
import chat.ui.ChatEventUi
import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentApi
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEnvelopeApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.data.remote.chat.UserApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatEventDaoTest {
    /**
     * Each test instance gets a fresh database, closed after the test. Main-thread queries are
     * allowed because runBlocking runs the suspend DAO calls on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChatDatabase::class.java)
        .allowMainThreadQueries().build()
    private val events = db.chatEventDao()
    private val mapper = ContactFormMapper()
    private val customer = UserApi(1001, AuthorType.customer, "Cy", "C", null)
    private val agent = UserApi(2, AuthorType.agent, "Ada", "AB", null)

    @After
    fun close() = db.close()

    /**
     * Stores the author's user row, then the event mapped from a minimal API event with the body
     * "text <id>". The defaults make it a customer message.
     */
    private suspend fun store(id: String, status: ChatEventStatus, author: UserApi = customer,
                              type: ChatEventType = ChatEventType.message, createdAt: String = "2024-05-01T10:00:00.000Z") {
        db.userDao().insert(mapper.toUserDb(author))
        events.upsert(mapper.toEventDb(ChatEventApi(id, type, "text $id", createdAt, author), status))
    }

    @Test
    fun agentMessageTakesThePlaceOfTheTypingIndicator() = runBlocking {
        store("m1", ChatEventStatus.SENT)
        // The placeholder is stored as LOCAL_ONLY, a status that countRemoteMessageEvents doesn't
        // count.
        store(AGENT_IS_TYPING_EVENT_ID, ChatEventStatus.LOCAL_ONLY, agent, ChatEventType.isTypingMessage, "")
        val reply = mapper.toEventDb(ChatEventApi("m2", ChatEventType.message, "hello", author = agent), ChatEventStatus.RECEIVED)
        // Rewrites the placeholder row in place with the reply's id and fields. authorId is not
        // among the updated columns, so the row keeps the placeholder's agent as its author.
        events.updateIsTypingEvent(reply.id, reply.body, reply.createdAt, reply.type, reply.status, AGENT_IS_TYPING_EVENT_ID)

        // The placeholder's id no longer exists, because m2 took over its row.
        assertEquals(0, events.countWithId(AGENT_IS_TYPING_EVENT_ID))
        val full = events.getEventWithAuthor("m2")
        assertTrue(full.event.isUpdatingATypingEvent)
        assertEquals(ChatEventStatus.RECEIVED, full.event.status)
        // The author comes from the authorId kept by the update.
        assertEquals("Ada", full.author!!.displayName)
        // Only messages the server knows (sent or received) are counted against the API's count.
        store("m3", ChatEventStatus.FAILED)
        store("m4", ChatEventStatus.WAITING_CHAT_CREATION)
        // m1 (SENT) and m2 (RECEIVED) count, while m3 (FAILED) and m4 (WAITING_CHAT_CREATION)
        // don't, which gives 2.
        assertEquals(2L, events.countRemoteMessageEvents())
        assertEquals(listOf("m4"), events.loadChatEventsByStatus(ChatEventStatus.WAITING_CHAT_CREATION).map { it.id })
        // An event from the server without an author still loads and shows.
        events.upsert(mapper.toEventDb(ChatEventApi("m5", ChatEventType.message, "note", "2024-05-01T10:01:00.000Z"), ChatEventStatus.RECEIVED))
        // buildEventUis gets null for its first two arguments and must still produce exactly one
        // UI event carrying the body.
        assertEquals("note", (mapper.buildEventUis(null, null, events.getEventWithAuthor("m5")).single() as ChatEventUi).getBody())
    }

    @Test
    fun eventKeepsItsAttachmentsAndTheirLocalFile() = runBlocking {
        store("m1", ChatEventStatus.SENT)
        val file = ChatAttachmentApi("a1", "photo.png", "http://x/a1", 42, "image/png", localUri = null)
        db.attachmentDao().insertAttachment(mapper.toAttachmentDb("m1", file))
        // The local file is set after the insert, as a separate update to the row.
        db.attachmentDao().updateLocalUri("a1", Uri.parse("file:///tmp/photo.png"))

        val full = events.getEventWithAuthor("m1")
        assertEquals(Uri.parse("file:///tmp/photo.png"), full.attachments.single().localUri)
        assertEquals(ChatAttachmentStatus.Finished, full.attachments.single().status)
        // toEventApi maps the joined rows back: the attachment keeps its name, and the author
        // comes from the stored user row with id 1001.
        assertEquals("photo.png", mapper.toEventApi(full).attachments!!.single().name)
        assertEquals(1001L, mapper.toEventApi(full).author!!.id)
    }

    @Test
    fun envelopeKeepsChannelsAndLaterAgent() = runBlocking {
        val api = ChatEnvelopeApi("c1", "2024-05-01T10:00:00.000Z", customer = customer,
            pusher = listOf("private-chat-c1", "presence-chat-c1"))
        db.chatEnvelopeDao().insert(mapper.toEnvelopeDb(api))
        // The agent id 2 is set on envelope c1 only after the envelope was inserted.
        db.chatEnvelopeDao().updateAgent(2, "c1")

        val envelope = db.chatEnvelopeDao().loadChatDB("c1")!!
        // The two names in the pusher list land in separate columns.
        assertEquals("private-chat-c1", envelope.pusherPrivate)
        assertEquals("presence-chat-c1", envelope.pusherPresence)
        assertEquals(2L, envelope.agentId)
        assertFalse(envelope.isEnded)
        // A resolution time marks the envelope as ended; without one, isEnded is false, as
        // asserted above.
        assertTrue(mapper.toEnvelopeDb(api.copy(resolutionStatus = "2024-05-01T11:00:00.000Z")).isEnded)
    }
}
