/*
 * Contract for a reducer that takes each action with the current state and emits new states
 * through renderState into the LiveData stream it exposes. sendState forwards to renderState.
 */
package com.melvinia.beacon.internal.presentation.mvi.legacy

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import app.mvi.Action

internal interface ViewStateReducer2 : ViewEventSource, LifecycleObserver {
    fun reduce(action: Action, viewState: ViewState)
    fun subscribeToViewStates(): LiveData<ViewState>
    fun renderState(viewState: ViewState)
    val initialState: ViewState

    fun ViewState.sendState() {
        renderState(this)
    }
}
