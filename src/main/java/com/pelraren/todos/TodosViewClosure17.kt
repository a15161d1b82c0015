package com.pelraren.todos

import com.pelraren.view.SingleLiveEvent
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TodosViewClosure17(receiver: Any?) : FunctionReferenceImpl(1,
    receiver, TodosView::class.java, "handleError", "handleError(Lcom/pelraren/view/SingleLiveEvent;)V",
    0), Function1<SingleLiveEvent<String>?, Unit> {
    override fun invoke(p0: SingleLiveEvent<String>?) {
        (this.receiver as TodosView).handleError(p0)
    }
}
