/*
 * Function object that forwards a no-argument call to the view's onAddListSelected.
 */
package com.pelraren.todos

import kotlin.Unit

internal class AddListSelectedCallback(private val receiver: TodosView) : Function0<Unit> {
    override fun invoke() {
        this.receiver.onAddListSelected()
    }
}
