/*
 * Forwards a possibly null one-shot error event to the view's handleError without checking it.
 */
package com.pelraren.todos

import com.pelraren.view.SingleLiveEvent
import kotlin.Unit

internal class HandleErrorCallback(private val receiver: TodosView) : Function1<SingleLiveEvent<String>?, Unit> {
    override fun invoke(p0: SingleLiveEvent<String>?) {
        this.receiver.handleError(p0)
    }
}
