package com.pelraren.todos

import com.pelraren.api.model.ListSet
import com.pelraren.api.model.SomedayList
import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TodosViewSomedayListVerticalAdapterClosure4(receiver: Any?) : FunctionReferenceImpl(2,
    receiver, TodosView::class.java, "onDeleteListSelected", "onDeleteListSelected(Lcom/pelraren/api/model/SomedayList;Lcom/pelraren/api/model/ListSet;)V",
    0), Function2<SomedayList, ListSet, Unit> {
    override fun invoke(p0: SomedayList, p1: ListSet) {
        (this.receiver as TodosView).onDeleteListSelected(p0, p1)
    }
}
