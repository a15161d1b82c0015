/*
 * LiveData gives its last Event to each new observer; an Event already handled then yields null
 * and onEvent is not called.
 */
package com.melvinia.common.lifecycle

import androidx.lifecycle.Observer

/** Hands each Event's content to onEvent once; events already handled are skipped. */
class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let(onEvent)
    }
}
