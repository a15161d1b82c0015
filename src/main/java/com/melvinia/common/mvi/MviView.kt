/*
 * Implementers supply the view model, render and reactTo. Calling bindLifecycleOwner with the
 * screen's owner wires states to render and events to reactTo.
 */
package com.melvinia.common.mvi

import androidx.lifecycle.LifecycleOwner
import com.melvinia.common.lifecycle.EventObserver

/** A view that sends intents to its view model and renders what comes back. */
interface MviView<I, S, E> {
    val viewModel: MviViewModel<I, S, E>

    fun render(state: S)

    fun reactTo(event: E)

    /** States and events arrive while the owner is started; each event reaches reactTo once. */
    fun bindLifecycleOwner(owner: LifecycleOwner) {
        viewModel.bindLifecycleOwner(owner)
        // LiveData delivers the latest state again on every restart, so render has to cope with
        // the same state twice.
        viewModel.states.observe(owner) { render(it) }
        viewModel.events.observe(owner, EventObserver { reactTo(it) })
    }
}
