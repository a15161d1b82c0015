/*
 * Forwards the chosen someday list and its list set, in that order, to the view's
 * onDeleteListSelected.
 */
package com.pelraren.todos

import com.pelraren.api.model.ListSet
import com.pelraren.api.model.SomedayList
import kotlin.Unit

internal class DeleteListSelectedCallback(private val receiver: TodosView) : Function2<SomedayList, ListSet, Unit> {
    override fun invoke(p0: SomedayList, p1: ListSet) {
        this.receiver.onDeleteListSelected(p0, p1)
    }
}
