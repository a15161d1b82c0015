/*
 * Checks the chat header in two ways. First, its view model from the SDK's Koin graph is driven by
 * intents while its states and one-shot events are read back. Second, the avatar is checked on a
 * real ChatActivity reached through BeaconActivity, where states are rendered onto the screen and
 * the screen is drawn while waiting.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.header

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import app.chat.agents.AgentChatState
import app.koin.KoinServiceLocator
import chat.ui.AuthorUi
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.ChatStandIn
import com.melvinia.beacon.HelpStandIn
import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity
import com.melvinia.beacon.internal.presentation.ui.chat.ChatIntent
import com.melvinia.beacon.model.BeaconScreens
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.common.databinding.HsCommonViewAvatarBinding
import com.melvinia.common.mvi.MviViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import state.ChatHeaderViewState

/** What the chat header shows as agents come and go: its view model as the SDK's Koin graph builds it, and the screen's avatar. */
@RunWith(RobolectricTestRunner::class)
class ChatHeaderTest {
    private val server = ChatStandIn.server
    private val header = run {
        HelpStandIn.startSdk(RuntimeEnvironment.getApplication())
        // Built after startSdk, so the view model comes from this test's fresh graph.
        KoinServiceLocator.koin().get<MviViewModel<ChatHeaderIntent, ChatHeaderViewState, ChatHeaderEvent>>(named("CV_CHAT_HEADER"))
    }
    private val events = mutableListOf<ChatHeaderEvent>().also { list ->
        header.events.observeForever { it.getContentIfNotHandled()?.let(list::add) }
    }
    /**
     * Idles the main looper before reading, so states posted by the intents above are applied. A
     * state must already be present.
     */
    private val state get() = shadowOf(Looper.getMainLooper()).idle().let { header.states.value!! }

    private fun agent(id: Long, name: String, initials: String, photo: String? = null) =
        AuthorUi(id, AuthorType.agent, name, initials, photo)

    /** Waits, drawing the screen as a device would each frame (the header's MotionLayout moves only on draw). */
    private fun waitFor(what: String, screen: View? = null, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        // The bitmap is sized to the view, so the screen must already be laid out with a nonzero
        // width and height.
        val frame = screen?.let { Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)) }
        while (!check()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(20)
            frame?.let(screen::draw)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun agentsThenAnAssignedAgentWhoLeaves() {
        header.interpret(ChatHeaderIntent.AgentsChanged(listOf(agent(1, "Sam Lee", "SL"), agent(2, "Kim Ode", "KO"))))
        assertEquals(AgentChatState.AGENTS, state.chatState)
        assertEquals("Chat with our team", state.title)
        // The initials keep the order in which the agents were given.
        assertEquals(listOf("SL", "KO"), state.agents!!.items.map { it.initials })

        header.interpret(ChatHeaderIntent.AssignedAgentChanged(agent(2, "Kim Ode", "KO")))
        header.interpret(ChatHeaderIntent.AssignedAgentChanged(agent(2, "Kim Ode", "KO"))) // the screen's next render
        header.interpret(ChatHeaderIntent.DismissAgents) // the keyboard leaves an assigned agent as shown
        assertEquals(AgentChatState.AGENT_ASSIGNED, state.chatState)
        assertEquals("Kim Ode", state.assignedAgentName)

        header.interpret(ChatHeaderIntent.AgentAvatarsChanged(emptyList()))
        // An empty avatar list means the assigned agent has left, and the header drops that agent.
        assertEquals(AgentChatState.AGENT_LEFT, state.chatState)
        assertEquals(null, state.assignedAgent)
        // This is the whole run of events from the intents above, in order. hasAgents is false
        // because no avatars remain.
        assertEquals(
            listOf(ChatHeaderEvent.Refresh, ChatHeaderEvent.Collapse, ChatHeaderEvent.AnimateAgentLeft(hasAgents = false)),
            events
        )
    }

    @Test
    fun theAssignedAgentsPhotoFromTheStandInElseTheirInitials() {
        val app = RuntimeEnvironment.getApplication()
        Beacon.identify("ana@example.com")
        // Opening the chat screen starts BeaconActivity, which is built from that intent and then
        // routes on to ChatActivity.
        BeaconActivity.open(app, BeaconScreens.CHAT, arrayListOf())
        val entry = Robolectric.buildActivity(BeaconActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Waits until the entry activity has started its next screen, without taking that intent
        // yet.
        waitFor("the route") { shadowOf(entry).peekNextStartedActivity() != null }
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(entry).nextStartedActivity).setup().get()
        waitFor("the agents") { chat.viewModel.states.value?.agents.orEmpty().isNotEmpty() }
        val screen = chat.window.decorView
        val avatar = HsCommonViewAvatarBinding.bind(chat.binding.assignedAgent)

        // A photo that fails to load (none at that path on the stand-in) leaves the initials.
        val missing = agent(3, "Kofi Mensah", "KM", server.url() + "photos/none.png")
        chat.render(chat.viewModel.states.value!!.copy(assignedAgent = missing))
        waitFor("the initials", screen) { avatar.avatarInitials.visibility == View.VISIBLE }
        assertEquals("KM", avatar.avatarInitials.text.toString())

        // The agent who joins has a photo on the stand-in: it is loaded from there and drawn instead.
        val chats = server.chatIds().size
        chat.viewModel.interpret(ChatIntent.SendText("My list is gone"))
        // The join is sent only once the chat exists and its private channel is subscribed.
        waitFor("the chat") { server.chatIds().size > chats && server.isSubscribed("private-chat-${server.latestChatId()}") }
        server.agentJoin(server.latestChatId())
        // The avatar counts as loaded once its image view holds a bitmap drawable.
        waitFor("the photo", screen) { avatar.avatarImage.drawable is BitmapDrawable }
        assertEquals(server.url() + "photos/ada.png", chat.viewModel.states.value!!.assignedAgent!!.getPhoto())
        assertEquals(View.GONE, avatar.avatarInitials.visibility)
    }
}
