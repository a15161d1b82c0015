/*
 * A later collector still gets the replayed last event, but if someone has already handled it,
 * getContentIfNotHandled gives null.
 */
package com.melvinia.common.coroutines

import com.melvinia.common.lifecycle.Event
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * One-off values as a Flow of Events: setting value sends it; the latest one is kept for a
 * collector that comes later, and the Event wrapper lets it be handled only once.
 */
class EventFlow<T> {
    private val events = MutableSharedFlow<Event<T>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val event: Flow<Event<T>> get() = events

    var value: T? = null
        set(value) {
            field = value
            // tryEmit cannot fail here, because with DROP_OLDEST a full buffer drops the old event
            // instead of suspending. A null is stored but never sent.
            if (value != null) events.tryEmit(Event(value))
        }
}
