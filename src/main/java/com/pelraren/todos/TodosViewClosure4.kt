package com.pelraren.todos

import kotlin.Unit

internal class TodosViewClosure4(private val receiver: Any?) : Function0<Unit> {
    override fun invoke() {
        (this.receiver as TodosViewModel).onSomedayExpanded()
    }
}
