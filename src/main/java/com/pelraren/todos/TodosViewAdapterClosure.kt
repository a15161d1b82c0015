package com.pelraren.todos

import android.view.View
import com.pelraren.api.model.Todo
import kotlin.Unit
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TodosViewAdapterClosure(receiver: Any?) : FunctionReferenceImpl(3,
    receiver, TodosView::class.java, "onTodoDoneToggled", "onTodoDoneToggled(Lcom/pelraren/api/model/Todo;Landroid/view/View;Z)V",
    0), Function3<Todo, View, Boolean, Unit> {
    override fun invoke(p0: Todo, p1: View, p2: Boolean) {
        (this.receiver as TodosView).onTodoDoneToggled(p0, p1, p2)
    }
}
