package com.pelraren.todos

internal object SomedayTappedUpdate : (TodosState) -> TodosState {
    /**
     * e.g. leaving the calendar with selectedListId -1 and allLists() starting with list 4 selects
     * 4, while selectedListId 6 stays 6.
     */
    override fun invoke(state: TodosState): TodosState {
        // The when is exhaustive over the SelectedList cases, so a new case must be handled here.
        return when (val selectedList = state.selectedList) {
            is SelectedList.CalendarSelected -> {
                // Leaving the calendar opens Someday expanded; -1 means no list is chosen, so the
                // first list is picked, or -1 stays when there are no lists.
                state.copy(
                    selectedList = SelectedList.SomedaySelected(true),
                    selectedListId = when (state.selectedListId) {
                        -1L -> state.allLists().firstOrNull()?.id ?: -1
                        else -> state.selectedListId
                    },
                    todos = emptyList()
                )
            }
            is SelectedList.SomedaySelected -> {
                // Tapping Someday again only toggles the full-list view.
                state.copy(
                    selectedList = selectedList.copy(
                        showFullList = !selectedList.showFullList
                    )
                )
            }
        }
    }
}
