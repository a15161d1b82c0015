package com.pelraren.todos

import com.pelraren.api.model.ListSet
import com.pelraren.api.model.SomedayList
import com.pelraren.api.model.Todo
import com.pelraren.api.model.Workspace
import com.pelraren.view.SingleLiveEvent
import org.joda.time.LocalDate

data class TodosState(
    val selectedList: SelectedList,
    val selectedDate: LocalDate,
    val selectedListId: Long,
    val daysCarousel: List<LocalDate>,
    val selectedWorkspace: Workspace,
    val listSets: List<ListSet>,
    val todos: List<Todo>,
    val showSyncBanner: Boolean = false,
    val error: SingleLiveEvent<String>? = null,
) {
    /**
     * Concatenates each set's lists in listSets order; a null lists adds nothing, so empty
     * listSets gives an empty result.
     */
    fun allLists(): List<SomedayList> =
        mutableListOf<SomedayList>().let { list ->
            listSets.forEach { list.addAll(it.lists ?: emptyList()) }
            list
        }
}
