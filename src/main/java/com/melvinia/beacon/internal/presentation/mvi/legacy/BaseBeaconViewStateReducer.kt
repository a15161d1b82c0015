/*
 * Keeps the reducer's current view state and its view events in LiveData that a StateHolder
 * subscribes to. Each has two setters: the post variants hand the value to postValue, which
 * LiveData delivers later on the main thread, while renderState and dispatchEvent assign it at
 * once.
 */
package com.melvinia.beacon.internal.presentation.mvi.legacy

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.MutableLiveData
import app.mvi.ViewEvent
import com.melvinia.common.lifecycle.SingleLiveEvent

internal abstract class BaseBeaconViewStateReducer : ViewStateReducer2, DefaultLifecycleObserver {

    private val viewStates = MutableLiveData<ViewState>()
    override val initialState: ViewState get() = ViewState.Initial
    /**
     * Falls back to initialState until a first state is set, so it reads as ViewState.Initial
     * before any render.
     */
    val viewState: ViewState get() = viewStates.value ?: initialState

    private val viewEvents = SingleLiveEvent<ViewEvent>()

    fun postEvent(viewEvent: ViewEvent) {
        viewEvents.postValue(viewEvent)
    }

    override fun dispatchEvent(viewEvent: ViewEvent) {
        viewEvents.value = viewEvent
    }

    fun postState(viewState: ViewState) {
        viewStates.postValue(viewState)
    }

    override fun renderState(viewState: ViewState) {
        viewStates.value = viewState
    }

    override fun subscribeToViewStates(): MutableLiveData<ViewState> {
        return viewStates
    }

    override fun subscribeToEvents(): SingleLiveEvent<ViewEvent> {
        return viewEvents
    }
}
