/*
 * Function object that forwards a no-argument call to the view's openComposeView.
 */
package com.pelraren.todos

import kotlin.Unit

internal class OpenComposeViewCallback(private val receiver: TodosView) : Function0<Unit> {
    override fun invoke() {
        this.receiver.openComposeView()
    }
}
