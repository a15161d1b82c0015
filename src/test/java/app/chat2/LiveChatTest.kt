package app.chat2

import app.cache.FetchPolicy
import app.chat.data.ChatDatastore
import app.conversation.BeaconConfigLoader
import app.chat.data.ChatEventRepository
import app.chat3.ChatSessionState
import app.koin.KoinServiceLocator
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.ChatStandIn
import com.melvinia.beacon.HelpStandIn
import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.realtime.ChatEventSynchronizerService
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A live chat through the SDK's own Koin graph against the help and chat stand-ins (the chat's use
 * cases run off the main thread, as the chat screen's reducer runs them).
 */
@RunWith(RobolectricTestRunner::class)
class LiveChatTest {
    private val server = ChatStandIn.server
    /**
     * Runs at construction, before sender and events below, so they resolve from a started,
     * identified SDK.
     */
    private val koin = run {
        HelpStandIn.startSdk(RuntimeEnvironment.getApplication())
        Beacon.identify("ana@example.com")
        KoinServiceLocator.koin()
    }
    private val sender = koin.get<ChatMessageSender>()
    private val events = koin.get<ChatEventDao>()

    /**
     * Every stored body, collected by querying each status in turn; the order follows
     * ChatEventStatus.values(), not time.
     */
    private fun bodies() = runBlocking { ChatEventStatus.values().flatMap { events.loadChatEventsByStatus(it) } }.map { it.body }

    @Test
    fun chatWithAnAgentBothWaysThenEnded() = runBlocking(Dispatchers.IO) {
        // BeaconActivity loads the Beacon's config (chat on) before the chat screen opens.
        koin.get<BeaconConfigLoader>().loadConfig(FetchPolicy.DEFAULT)
        // The first message waits for the chat, which starting the session creates on the server.
        sender.sendMessage("My list is gone", ChatEventStatus.SUBJECT)
        // After this call the session must exist locally and on the server.
        koin.get<StartChatUseCase>().startChatSession(false)
        // The stored chat id must be the server's newest chat, the one just created.
        val chatId = koin.get<ChatDatastore>().chatId
        assertEquals(chatId, server.latestChatId())
        assertTrue(koin.get<ChatSessionState>().isChatInProgress())

        // The following await holds until the channel subscription is live, so agent events sent
        // afterwards reach the store through it.
        koin.get<ChatEventSynchronizerService>().start()
        await { server.isSubscribed("private-chat-$chatId") }
        server.agentJoin(chatId)
        await { koin.get<ChatSessionState>().isAssigned() }
        server.agentTyping(chatId, true)
        // Agent typing appears as a stored event under the fixed id AGENT_IS_TYPING_EVENT_ID;
        // containsEvent is suspend, hence the nested runBlocking.
        await { bodies().isNotEmpty() && runBlocking { koin.get<ChatEventRepository>().containsEvent("AGENT_IS_TYPING_EVENT_ID") } }
        server.agentSendMessage(chatId, "Let me look")
        server.agentSendMessage(chatId, "Found it")
        // Polls until both agent messages reach the local store.
        await { bodies().containsAll(listOf("Let me look", "Found it")) }

        koin.get<TypingIndicatorUseCase>().sendTypingIndicator(true)
        await { server.isCustomerTyping(chatId) }
        sender.sendMessage("Thanks!")
        sender.sendMessage("   ") // an empty message is dropped
        sender.sendMessage("Bye")
        // The chat's bodies on the server, in order: the agent's two messages, then the customer's
        // two, with the whitespace-only send absent.
        val sent = server.events(chatId).map { it["body"] }
        assertEquals(listOf("Let me look", "Found it", "Thanks!", "Bye"), sent)
        assertTrue("My list is gone" in bodies()) // sent as the chat's first message
        // The blank send left nothing locally and no empty body on the server.
        assertTrue("   " !in bodies() && "" !in sent)

        // Ending marks the chat ended on the server and sets the local phase to FINISHED.
        koin.get<ChatEndingUseCase>().endChat()
        assertTrue(server.isEnded(chatId))
        assertEquals(ChatSessionState.ChatPhase.FINISHED, koin.get<ChatDatastore>().phase)
        // Stops the realtime service so its subscription ends with the test.
        koin.get<ChatEventSynchronizerService>().stop()
    }

    /**
     * Polls every 20 ms for up to 10 s and fails the test on timeout; it blocks the calling
     * thread.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(20)
        }
    }
}
