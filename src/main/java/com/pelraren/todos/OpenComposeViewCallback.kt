package com.pelraren.todos

import kotlin.Unit

internal class OpenComposeViewCallback(private val receiver: Any?) : Function0<Unit> {
    override fun invoke() {
        (this.receiver as TodosView).openComposeView()
    }
}
