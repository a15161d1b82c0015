package com.melvinia.beacon.internal.presentation.ui.chat

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.cache.FetchPolicy
import app.chat.ChatState
import app.conversation.BeaconConfigLoader
import app.koin.KoinServiceLocator
import app.ui.StringResolver
import chat.ui.AuthorUi
import chat.ui.ChatEventUi
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.ChatStandIn
import com.melvinia.beacon.HelpStandIn
import com.melvinia.beacon.internal.data.realtime.ChatEventSynchronizerService
import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.common.lifecycle.EventObserver
import com.melvinia.common.mvi.MviViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The chat screen's view model as Koin builds it, bound like ChatActivity binds it, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    private val server = ChatStandIn.server
    private val koin = run {
        HelpStandIn.startSdk(RuntimeEnvironment.getApplication())
        KoinServiceLocator.koin()
    }
    private val states = mutableListOf<ChatViewState>()
    private val events = mutableListOf<ChatEvent>()
    /**
     * The most recent state. Reading it before any state arrives throws, and await guards against
     * that.
     */
    private val state get() = states.last()

    private fun openChat(): MviViewModel<ChatIntent, ChatViewState, ChatEvent> {
        // The config is loaded first and waited on, so the screen starts after it has been
        // fetched.
        runBlocking { koin.get<BeaconConfigLoader>().loadConfig(FetchPolicy.DEFAULT) }
        val viewModel = koin.get<MviViewModel<ChatIntent, ChatViewState, ChatEvent>>(named("CHAT_SCREEN"))
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // The lifecycle reaches RESUMED only after both observers are attached, so the first
        // states and events are recorded.
        viewModel.bindLifecycleOwner(owner)
        viewModel.states.observeForever { states += it }
        viewModel.events.observeForever(EventObserver { events += it })
        owner.registry.currentState = Lifecycle.State.RESUMED
        viewModel.interpret(ChatIntent.Initialize(isChatEnded = false))
        // Both loads (the cached chat, then the server's) have answered.
        await { states.count { it.chatState == ChatState.AGENTS_LOADED } == 2 }
        return viewModel
    }

    /**
     * Stops the synchronizer that the graph provides, so it does not keep running into the next
     * test.
     */
    @After
    fun stopSync() = koin.get<ChatEventSynchronizerService>().stop()

    @Test
    fun firstMessageStartsTheChatAndTheAgentsReplyArrives() {
        // The user is identified first, so the chat starts without asking for an email, unlike in
        // the visitor test below.
        Beacon.identify("ana@example.com")
        val viewModel = openChat()
        assertEquals(listOf("Mira Okafor", "Jonas Lind"), state.agents.map { it.getDisplayName() })

        val chats = server.chatIds().size
        viewModel.interpret(ChatIntent.SendText("My list is gone"))
        // Waits for the new chat and its private channel subscription before the agent speaks, so
        // the message is not missed.
        await { server.chatIds().size > chats && server.isSubscribed("private-chat-${server.latestChatId()}") }
        val chatId = server.latestChatId()
        server.agentSendMessage(chatId, "Let me look")
        await { "Let me look" in bodies() && state.assignedAgent != null }
        assertTrue("My list is gone" in bodies())
        assertEquals("Ada Brennan", state.assignedAgent!!.getDisplayName()) // the chat stand-in's first agent

        viewModel.interpret(ChatIntent.SendText("   ")) // an empty message is not sent
        viewModel.interpret(ChatIntent.SendText("Thanks"))
        await { server.events(chatId).any { it["body"] == "Thanks" } }
        assertEquals(listOf("Let me look", "Thanks"), server.events(chatId).map { it["body"] })

        // Back while the chat is in progress only leaves the screen; the chat goes on.
        viewModel.interpret(ChatIntent.BackPressed(fromBack = true))
        await { ChatEvent.CloseChat in events }
        assertTrue(!server.isEnded(chatId))

        // The agent ends it: ratings are on and an agent was assigned, so the chat asks for a rating.
        server.agentEndChat(chatId)
        await { state.chatState == ChatState.RATE_CHAT }
    }

    @Test
    fun visitorsGiveAnEmailFirstAndBackThenAsksBeforeEnding() {
        // No identify here, so the user has no email yet.
        val viewModel = openChat()
        val chats = server.chatIds().size
        viewModel.interpret(ChatIntent.SendText("My list is gone"))
        await { state.emailRequired }
        assertEquals(koin.get<StringResolver>().chatEmailHint(), state.inputHint)
        // No chat is created while the email is still needed.
        assertEquals(chats, server.chatIds().size)

        // Started but not yet under way: back asks whether to end the chat.
        viewModel.interpret(ChatIntent.BackPressed(fromBack = true))
        await { ChatEvent.ShowEndChatDialog in events }

        viewModel.interpret(ChatIntent.SendWithEmail("ana@"))
        // The invalid address is answered by a message among the chat's items.
        await { "Please use a valid email address" in bodies() }
        viewModel.interpret(ChatIntent.SendWithEmail("ana@example.com"))
        await { server.chatIds().size > chats && !state.emailRequired }
    }

    @Test
    fun backOnAFreshChatEndsItAndTheAttachmentLimitIsTwentyMessages() {
        val viewModel = openChat()
        viewModel.interpret(ChatIntent.BackPressed(fromBack = true))
        // With no message sent yet, back ends the chat at once and shows its end reason.
        await { state.chatState == ChatState.ENDED }
        assertTrue(state.endState is ChatViewState.EndState.EndReason)

        val reducer = koin.get<ChatReducer>()
        val message = ChatEventUi("m", ChatEventType.message, ChatEventStatus.SENT, "Hi", "", false, false, false,
            AuthorUi(2, AuthorType.customer, "Ana", "A", null), false)
        val limitEvents = mutableListOf<ChatEvent>()
        reducer.events.observeForever(EventObserver { limitEvents += it })
        // Each count is posted as the state, checked, and its event awaited before the next count,
        // so the events line up with 19 and 20.
        for ((index, count) in listOf(19, 20).withIndex()) {
            reducer.postState(reducer.initialState.copy(items = List(count) { message }))
            reducer.reduce(ChatAction.CheckAttachmentLimit, reducer.lastViewState)
            await { limitEvents.size == index + 1 }
        }
        // Nineteen messages still allow an attachment; twenty reach the limit.
        assertEquals(listOf(ChatEvent.AttachmentAllowed, ChatEvent.AttachmentLimitReached), limitEvents)
    }

    /**
     * Returns the bodies of the chat events in the latest state, skipping other kinds of item.
     */
    private fun bodies() = state.items.filterIsInstance<ChatEventUi>().map { it.getBody() }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            // Idles the main looper before each check so posted LiveData values are delivered.
            // Nothing is checked until a state exists, and a timeout reports the last state and
            // the events.
            shadowOf(Looper.getMainLooper()).idle()
            if (states.isNotEmpty() && condition()) return
            if (System.currentTimeMillis() > end) fail("timed out; last state ${states.lastOrNull()}, events $events")
            Thread.sleep(20)
        }
    }
}
