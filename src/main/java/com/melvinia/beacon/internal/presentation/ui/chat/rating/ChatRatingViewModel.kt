/*
 * Passes states and events through from ChatRatingReducer and reduces each intent against its last
 * state, while the reducer observes the bound lifecycle. Saving stores the whole RatingState;
 * restoring posts it back and may add one event.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.rating

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.melvinia.common.mvi.MviViewModel
import app.rating.RatingState as RatingStatus

/** ChatRatingView's view model: its intents go to ChatRatingReducer, whose state outlives a recreated screen through the Bundle. */
internal class ChatRatingViewModel(
    private val reducer: ChatRatingReducer
) : MviViewModel<RatingIntent, RatingState, RatingEvent>() {
    override val states get() = reducer.states
    override val events get() = reducer.events

    override fun interpret(intent: RatingIntent) = reducer.reduce(intent, reducer.lastViewState)

    override fun bindLifecycleOwner(owner: LifecycleOwner) = owner.lifecycle.addObserver(reducer)

    override fun saveViewState(bundle: Bundle) = bundle.putSerializable(STATE_KEY, reducer.lastViewState)

    /** A panel restored while feedback was open follows its transitions again (RATING sets that up itself). */
    override fun restoreViewState(bundle: Bundle) {
        // A missing or mistyped entry ends the restore with nothing posted.
        val state = bundle.getSerializable(STATE_KEY) as? RatingState ?: return
        reducer.postState(state)
        // Only the two ADDING_FEEDBACK statuses add the event. For example, a panel saved in
        // ADDING_FEEDBACK_EXPANDED gets its state and then TransitionsObservedEvent, while IDLE
        // gets the state alone.
        if (state.status == RatingStatus.ADDING_FEEDBACK_COLLAPSED || state.status == RatingStatus.ADDING_FEEDBACK_EXPANDED) {
            reducer.postEvent(RatingEvent.TransitionsObservedEvent)
        }
    }

    private companion object {
        const val STATE_KEY = "CV_CHAT_RATING_STATE"
    }
}
