package com.melvinia.beacon.internal.presentation.ui.chat.rating

import android.os.Looper
import app.cache.FetchPolicy
import app.chat.data.ChatDatastore
import app.chat2.ChatMessageSender
import app.chat2.StartChatUseCase
import app.conversation.BeaconConfigLoader
import app.koin.KoinServiceLocator
import chat.ui.AuthorUi
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.ChatStandIn
import com.melvinia.beacon.HelpStandIn
import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.common.mvi.MviViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.rating.RatingState as RatingStatus

/** Rating a chat with the rating panel's view model as the SDK's Koin graph builds it, against the chat stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatRatingTest {
    private val server = ChatStandIn.server
    /**
     * Property initializers run in order: the SDK must be started and the user identified before
     * Koin is read here and before the view model below is resolved from it.
     */
    private val koin = run {
        HelpStandIn.startSdk(RuntimeEnvironment.getApplication())
        Beacon.identify("ana@example.com")
        KoinServiceLocator.koin()
    }
    private val rating = koin.get<MviViewModel<RatingIntent, RatingState, RatingEvent>>(named("CV_CHAT_RATING"))
    private val events = mutableListOf<RatingEvent>()
    /**
     * The `!!` throws if the states LiveData has no value yet, so read it only after idling the
     * main looper.
     */
    private val state get() = rating.states.value!!

    init {
        // observeForever needs no lifecycle owner and keeps collecting for the whole test; only
        // events whose content is returned are recorded.
        rating.events.observeForever { it.getContentIfNotHandled()?.let(events::add) }
        rating.interpret(RatingIntent.AgentAssigned(AuthorUi(7, AuthorType.agent, "Sam Lee", "SL", null)))
    }

    @Test
    fun theChosenFaceAndFeedbackReachTheServer() {
        runBlocking(Dispatchers.IO) { // off the main thread, as the chat screen's reducer runs them
            koin.get<BeaconConfigLoader>().loadConfig(FetchPolicy.DEFAULT)
            koin.get<ChatMessageSender>().sendMessage("Where is my list?", ChatEventStatus.SUBJECT)
            koin.get<StartChatUseCase>().startChatSession(false)
        }
        // Read only after the blocking session start above has returned.
        val chatId = koin.get<ChatDatastore>().chatId

        // Negative then positive: the assertions below expect the server to hold only the later
        // choice, stored as 1.
        rating.interpret(RatingIntent.NegativeRatingClicked)
        rating.interpret(RatingIntent.PositiveRatingClicked) // a change of mind
        rating.interpret(RatingIntent.ReadOnlyFeedbackTapped)
        rating.interpret(RatingIntent.FeedbackSubmitted("Quick and kind"))

        // Sending leaves the main thread, so await keeps idling the looper and polling until the
        // status reaches RATING_SENT.
        await { state.status == RatingStatus.RATING_SENT }
        assertEquals(1, server.rating(chatId))
        assertEquals("Quick and kind", server.ratingComments(chatId))
    }

    @Test
    fun submitNeedsAFaceAndFeedbackWithinTheLimitAndSkippingAsksBeforeDroppingFeedback() {
        idle()
        assertEquals(RatingStatus.RATING, state.status)
        assertFalse(state.isSubmitEnabled) // no face chosen yet
        rating.interpret(RatingIntent.NeutralRatingClicked)
        // One character over the limit: the state then reports a characterCount of -1 and keeps
        // submit disabled, even though a face is chosen.
        rating.interpret(RatingIntent.FeedbackChanged("x".repeat(RatingState.MAX_FEEDBACK_LENGTH + 1)))
        idle()
        assertEquals(RatingStatus.ADDING_FEEDBACK_COLLAPSED, state.status)
        assertEquals(-1, state.characterCount)
        assertFalse(state.isSubmitEnabled)
        // Submitting the over-long text must be ignored: the status checked below stays at the
        // collapsed feedback stage.
        rating.interpret(RatingIntent.FeedbackSubmitted("x".repeat(RatingState.MAX_FEEDBACK_LENGTH + 1)))
        rating.interpret(RatingIntent.FeedbackChanged("Fine"))
        idle()
        assertTrue(state.isSubmitEnabled)
        assertEquals(RatingStatus.ADDING_FEEDBACK_COLLAPSED, state.status) // nothing was sent

        // With feedback entered, closing only emits a DiscardRequestedEvent and leaves the status
        // alone until DiscardConfirmed follows.
        rating.interpret(RatingIntent.CloseRequested)
        idle()
        assertEquals(listOf<RatingEvent>(RatingEvent.DiscardRequestedEvent), events)
        assertEquals(RatingStatus.ADDING_FEEDBACK_COLLAPSED, state.status)
        rating.interpret(RatingIntent.DiscardConfirmed)
        idle()
        assertEquals(RatingStatus.RATING_SKIPPED, state.status)
        assertEquals(RatingEvent.RatingSelectedEvent(RatingEffect.RatingSkipped), events.last())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each round idles the main looper, checks the condition, fails once ten seconds have passed
     * and otherwise sleeps 20 ms so background work can progress.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(20)
        }
    }
}
