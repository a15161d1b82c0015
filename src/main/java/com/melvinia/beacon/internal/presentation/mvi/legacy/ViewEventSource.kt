/*
 * Lets a reducer emit view events through dispatchEvent, with sendEvent as a receiver-style
 * shorthand, and exposes their stream to subscribers.
 */
package com.melvinia.beacon.internal.presentation.mvi.legacy

import app.mvi.ViewEvent
import com.melvinia.common.lifecycle.SingleLiveEvent

internal interface ViewEventSource {

    fun dispatchEvent(viewEvent: ViewEvent)
    fun subscribeToEvents(): SingleLiveEvent<ViewEvent>

    fun ViewEvent.sendEvent() {
        dispatchEvent(this)
    }
}
