/*
 * Forwards the chosen someday list unchanged to the view's onEditListSelected handler.
 */
package com.pelraren.todos

import com.pelraren.api.model.SomedayList
import kotlin.Unit

internal class EditListSelectedCallback(private val receiver: TodosView) : Function1<SomedayList, Unit> {
    override fun invoke(p0: SomedayList) {
        this.receiver.onEditListSelected(p0)
    }
}
