package com.pelraren.todos

import com.pelraren.view.SingleLiveEvent
import kotlin.Unit

internal class TodosViewClosure17(private val receiver: Any?) : Function1<SingleLiveEvent<String>?, Unit> {
    override fun invoke(p0: SingleLiveEvent<String>?) {
        (this.receiver as TodosView).handleError(p0)
    }
}
