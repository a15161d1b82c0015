/*
 * Holds one immutable snapshot of the task-composing screen: its target, input text, flags, list
 * sets and theme.
 */
package com.pelraren.compose

import com.pelraren.api.model.ListSet
import com.pelraren.api.model.SomedayList
import com.pelraren.view.ColorTheme
import com.pelraren.view.SingleLiveEvent

data class ComposeTaskState(
    val listSelection: ComposeListSelection,
    val input: String,
    val showLoading: Boolean,
    val showRecurringTodoHint: Boolean,
    val listSets: List<ListSet>,
    val colorTheme: ColorTheme,
    val pendingMove: PendingMove?,
    val error: SingleLiveEvent<String>? = null,
) {
    /**
     * Flattens each set's lists in order, treating a null lists field as empty.
     */
    fun allLists(): List<SomedayList> = listSets.flatMap { it.lists ?: emptyList() }
}
