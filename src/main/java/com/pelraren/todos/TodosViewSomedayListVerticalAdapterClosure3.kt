package com.pelraren.todos

import com.pelraren.api.model.SomedayList
import kotlin.Unit

internal class TodosViewSomedayListVerticalAdapterClosure3(private val receiver: Any?) : Function1<SomedayList, Unit> {
    override fun invoke(p0: SomedayList) {
        (this.receiver as TodosView).onEditListSelected(p0)
    }
}
