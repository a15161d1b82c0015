package com.pelraren.todos

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TodosViewClosure4(receiver: Any?) : FunctionReferenceImpl(0,
    receiver, TodosViewModel::class.java, "onSomedayExpanded", "onSomedayExpanded()V", 0),
    Function0<Unit> {
    override fun invoke() {
        (this.receiver as TodosViewModel).onSomedayExpanded()
    }
}
