package com.pelraren.todos

import com.pelraren.api.model.ListSet
import com.pelraren.api.model.SomedayList
import kotlin.Unit

internal class TodosViewSomedayListVerticalAdapterClosure4(private val receiver: Any?) : Function2<SomedayList, ListSet, Unit> {
    override fun invoke(p0: SomedayList, p1: ListSet) {
        (this.receiver as TodosView).onDeleteListSelected(p0, p1)
    }
}
