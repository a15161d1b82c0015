/*
 * Loads the home state through the Koin-resolved ConversationLoader after startSdk. Checks which
 * HomeState variant the docs and messaging flags produce, and which tab is current. Overrides set
 * during a test persist across its later loads.
 */
package app.conversation

import app.cancel.AbortSignal
import app.koin.KoinServiceLocator
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.ChatStandIn
import com.melvinia.beacon.HelpStandIn
import com.melvinia.beacon.internal.presentation.ui.home.HomeTab
import com.melvinia.beacon.model.FocusMode
import conversation.model.HomeState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Which of answers and ask the home screen shows, and on which tab it opens. */
@RunWith(RobolectricTestRunner::class)
class ConversationLoaderTest {

    /**
     * Blocks on the suspend loader; a null tab leaves the choice to askFirst.
     */
    private fun load(askFirst: Boolean = false, tab: HomeTab? = null) = runBlocking {
        KoinServiceLocator.koin().get<ConversationLoader>().loadConversationState("", tab, askFirst)
    }

    @Test
    fun bothOnOpensAnswersUnlessAskFirst() {
        ChatStandIn.server
        HelpStandIn.startSdk(RuntimeEnvironment.getApplication())
        val home = load() as HomeState.AskAnswers
        assertEquals(HomeTab.ANSWERS to FocusMode.NEUTRAL, home.currentTab to home.focusMode)
        assertEquals(listOf("MO", "JL"), home.agents.map { it.initials })
        // The chat stand-in has agents online, so chat is offered.
        assertTrue(home.chatAgentsAvailable)
        // askFirst alone opens on ASK.
        assertEquals(HomeTab.ASK, (load(askFirst = true) as HomeState.AskAnswers).currentTab)
        // An explicit tab wins over askFirst.
        assertEquals(HomeTab.ANSWERS, (load(askFirst = true, tab = HomeTab.ANSWERS) as HomeState.AskAnswers).currentTab)
    }

    @Test
    fun oneSectionOrNone() {
        HelpStandIn.startSdk(RuntimeEnvironment.getApplication())
        Beacon.setOverrideDocsEnabled(false)
        // Docs off, messaging on: ask only.
        assertTrue(load() is HomeState.AskOnly)
        Beacon.setOverrideDocsEnabled(true)
        Beacon.setOverrideMessagingEnabled(false)
        // Docs back on, messaging off: answers only, with two suggestions.
        assertEquals(2, (load() as HomeState.AnswersOnly).suggestions.size)
        Beacon.setOverrideDocsEnabled(false)
        // Both off: loading throws AbortSignal instead of returning a state.
        assertTrue(runCatching { load() }.exceptionOrNull() is AbortSignal)
    }
}
