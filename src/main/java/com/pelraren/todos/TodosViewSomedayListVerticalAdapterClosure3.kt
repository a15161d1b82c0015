package com.pelraren.todos

import com.pelraren.api.model.SomedayList
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TodosViewSomedayListVerticalAdapterClosure3(receiver: Any?) : FunctionReferenceImpl(1,
    receiver, TodosView::class.java, "onEditListSelected", "onEditListSelected(Lcom/pelraren/api/model/SomedayList;)V",
    0), Function1<SomedayList, Unit> {
    override fun invoke(p0: SomedayList) {
        (this.receiver as TodosView).onEditListSelected(p0)
    }
}
