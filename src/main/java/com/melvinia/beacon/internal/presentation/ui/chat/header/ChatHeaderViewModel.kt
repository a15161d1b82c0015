/*
 * Forwards states and events from ChatHeaderReducer unchanged and runs every intent against the
 * reducer's last state. The reducer also observes the lifecycle bound here.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.header

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.melvinia.common.mvi.MviViewModel
import state.ChatHeaderViewState

/** ChatHeaderView's view model: its intents go to ChatHeaderReducer, whose state outlives a recreated screen through the Bundle. */
internal class ChatHeaderViewModel(
    private val reducer: ChatHeaderReducer
) : MviViewModel<ChatHeaderIntent, ChatHeaderViewState, ChatHeaderEvent>() {
    override val states get() = reducer.states
    override val events get() = reducer.events

    /**
     * Reduced against lastViewState, which a restore replaces.
     */
    override fun interpret(intent: ChatHeaderIntent) = reducer.reduce(intent, reducer.lastViewState)

    override fun bindLifecycleOwner(owner: LifecycleOwner) = owner.lifecycle.addObserver(reducer)

    override fun saveViewState(bundle: Bundle) = bundle.putSerializable(STATE_KEY, reducer.lastViewState)

    /**
     * Nothing happens when the key is missing or holds another type. A found state is posted as
     * is, with no event, so no animation runs for it.
     */
    override fun restoreViewState(bundle: Bundle) {
        (bundle.getSerializable(STATE_KEY) as? ChatHeaderViewState)?.let(reducer::postState)
    }

    private companion object {
        const val STATE_KEY = "CV_CHAT_HEADER_STATE"
    }
}
