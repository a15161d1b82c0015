/*
 * Subclasses implement reduce and call postState and postEvent from any thread. Both hop to the
 * main thread through a Handler before they touch the LiveData. lastViewState reads the volatile
 * copy, so it can run ahead of what observers have seen.
 */
package com.melvinia.common.mvi

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melvinia.common.lifecycle.Event
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.plus

/**
 * Turns actions into view states and one-off events. lastViewState changes as soon as a state is
 * posted, from any thread; observers get every state and event in order on the main thread.
 * Added as a lifecycle observer of the screen, so subclasses may start observing in onStart.
 */
abstract class MviReducer<A, S, E>(coroutineConfig: MviCoroutineConfig) : DefaultLifecycleObserver {

    abstract val reducerName: String
    abstract val initialState: S

    abstract fun reduce(action: A, previousState: S)

    /**
     * Built on first use. Uncaught exceptions from coroutines launched in this scope go to the
     * configured handler, tagged with reducerName.
     */
    val appCoroutineScope: CoroutineScope by lazy {
        coroutineConfig.appScope + CoroutineExceptionHandler { context, exception ->
            coroutineConfig.exceptionHandler.handleException(reducerName, context, exception)
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val stateData = MutableLiveData<S>()
    private val eventData = MutableLiveData<Event<E>>()

    val states: LiveData<S> get() = stateData
    val events: LiveData<Event<E>> get() = eventData

    @Volatile
    private var latestState: S? = null

    val lastViewState: S
        get() = latestState ?: initialState

    fun postState(state: S) {
        // The lock keeps the volatile write and the post in the same order, so states reach the
        // main thread in the order latestState changed.
        synchronized(this) {
            latestState = state
            onMain { stateData.value = state }
        }
    }

    fun postEvent(event: E) {
        // Each event gets a new wrapper, so an observer added later receives the last one but
        // cannot handle it twice.
        onMain { eventData.value = Event(event) }
    }

    private fun onMain(block: () -> Unit) {
        // Posts even when already on the main thread, so delivery waits until the current message
        // has finished.
        mainHandler.post(block)
    }
}
