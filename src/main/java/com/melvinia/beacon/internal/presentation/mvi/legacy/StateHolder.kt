/*
 * Bridges a ViewStateReducer2 to a Presenter by mirroring the reducer's state and event LiveData
 * into MediatorLiveData. Actions go to the reducer's reduce together with the current state, and
 * the reducer is registered as a lifecycle observer.
 */
package com.melvinia.beacon.internal.presentation.mvi.legacy

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import app.mvi.Action
import app.mvi.Presenter
import app.mvi.ViewEvent
import com.melvinia.common.lifecycle.Event

internal class StateHolder(private val reducer: ViewStateReducer2) : Presenter() {
    override val states: MediatorLiveData<ViewState> = MediatorLiveData()
    override val events: MediatorLiveData<Event<ViewEvent>> = MediatorLiveData()

    init {
        states.value = reducer.initialState
        states.addSource(reducer.subscribeToViewStates()) {
            // An ErrorState whose exception is an SDKInitException is rethrown from the observer
            // instead of becoming the current state.
            if (it is ViewState.ErrorState && it.isSdkInitException) {
                throw it.exception
            }
            states.value = it
        }
        events.addSource(reducer.subscribeToEvents().event) {
            events.value = it
        }
    }

    override fun dispatchAction(action: Action) {
        reducer.reduce(action, states.value!!)
    }

    override fun observe(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(reducer)
    }
}
