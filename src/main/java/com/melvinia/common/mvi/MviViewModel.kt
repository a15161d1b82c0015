/*
 * Subclasses expose states and events as LiveData and handle each intent in interpret. MviView
 * observes both and calls bindLifecycleOwner just before it does. saveViewState and
 * restoreViewState write to and read from the Bundle the screen hands in.
 */
package com.melvinia.common.mvi

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.melvinia.common.lifecycle.Event

/**
 * A screen's view model: takes the view's intents, hands out view states and one-off events.
 */
abstract class MviViewModel<I, S, E> : ViewModel() {
    abstract val states: LiveData<S>
    abstract val events: LiveData<Event<E>>

    abstract fun interpret(intent: I)

    /** Called once the view observes; the view model may follow the owner's lifecycle from here. */
    open fun bindLifecycleOwner(owner: LifecycleOwner) {}

    abstract fun saveViewState(bundle: Bundle)

    abstract fun restoreViewState(bundle: Bundle)
}
