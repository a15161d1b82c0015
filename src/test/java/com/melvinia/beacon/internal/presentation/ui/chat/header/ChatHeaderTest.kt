package com.melvinia.beacon.internal.presentation.ui.chat.header

import android.os.Looper
import app.chat.agents.AgentChatState
import app.koin.KoinServiceLocator
import chat.ui.AuthorUi
import com.melvinia.beacon.HelpStandIn
import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.common.mvi.MviViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import state.ChatHeaderViewState

/** What the chat header shows as agents come and go, with its view model as the SDK's Koin graph builds it. */
@RunWith(RobolectricTestRunner::class)
class ChatHeaderTest {
    private val header = run {
        HelpStandIn.startSdk(RuntimeEnvironment.getApplication())
        KoinServiceLocator.koin().get<MviViewModel<ChatHeaderIntent, ChatHeaderViewState, ChatHeaderEvent>>(named("CV_CHAT_HEADER"))
    }
    private val events = mutableListOf<ChatHeaderEvent>().also { list ->
        header.events.observeForever { it.getContentIfNotHandled()?.let(list::add) }
    }
    private val state get() = shadowOf(Looper.getMainLooper()).idle().let { header.states.value!! }

    private fun agent(id: Long, name: String, initials: String) = AuthorUi(id, AuthorType.agent, name, initials, null)

    @Test
    fun agentsThenAnAssignedAgentWhoLeaves() {
        header.interpret(ChatHeaderIntent.AgentsChanged(listOf(agent(1, "Sam Lee", "SL"), agent(2, "Kim Ode", "KO"))))
        assertEquals(AgentChatState.AGENTS, state.chatState)
        assertEquals("Chat with our team", state.title)
        assertEquals(listOf("SL", "KO"), state.agents!!.items.map { it.initials })

        header.interpret(ChatHeaderIntent.AssignedAgentChanged(agent(2, "Kim Ode", "KO")))
        header.interpret(ChatHeaderIntent.AssignedAgentChanged(agent(2, "Kim Ode", "KO"))) // the screen's next render
        header.interpret(ChatHeaderIntent.DismissAgents) // the keyboard leaves an assigned agent as shown
        assertEquals(AgentChatState.AGENT_ASSIGNED, state.chatState)
        assertEquals("Kim Ode", state.assignedAgentName)

        header.interpret(ChatHeaderIntent.AgentAvatarsChanged(emptyList()))
        assertEquals(AgentChatState.AGENT_LEFT, state.chatState)
        assertEquals(null, state.assignedAgent)
        assertEquals(
            listOf(ChatHeaderEvent.Refresh, ChatHeaderEvent.Collapse, ChatHeaderEvent.AnimateAgentLeft(hasAgents = false)),
            events
        )
    }
}
