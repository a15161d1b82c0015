package com.pelraren.editlist

import androidx.lifecycle.viewModelScope
import com.pelraren.AppViewModel
import com.pelraren.TodosSelection
import com.pelraren.api.model.ListSet
import com.pelraren.api.model.SomedayList
import com.pelraren.api.model.getListSetId
import com.pelraren.repo.ListsRepository
import com.pelraren.storage.AccountStorage
import com.pelraren.view.TxDxViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class EditListViewModel(
    private val appViewModel: AppViewModel,
    private val listsRepo: ListsRepository,
    private val accountStorage: AccountStorage,
) : TxDxViewModel<EditListState>() {
    /**
     * -1 and an empty input stand for no selection until setSelection runs.
     */
    override fun initialState(): EditListState = EditListState(null, -1, "", emptyList())

    fun setSelection(selectedList: SomedayList?, listSets: List<ListSet>) {
        updateState {
            // An existing list starts on the set that contains it. A new list, or one for which
            // getListSetId gives null, starts on the first set, so listSets must not be empty or
            // first() throws.
            val selectedListSetId = selectedList?.let {
                listSets.getListSetId(it.id)
            } ?: listSets.first().id
            EditListState(
                selectedList = selectedList,
                selectedListSetId = selectedListSetId,
                input = selectedList?.name ?: "",
                listSets = listSets,
            )
        }
    }

    fun listSetSelected(listSet: ListSet) {
        updateState { it.copy(selectedListSetId = listSet.id) }
    }

    fun textUpdated(input: String) {
        updateState { it.copy(input = input) }
    }

    fun cancelTapped() {
        appViewModel.toTodos()
    }

    fun saveTapped() {
        // This snapshot is taken once and the coroutine below reads only it, so text typed while
        // saving is not sent.
        val state = state.value ?: error("EditListViewModel hasn't set its state yet, can't save")
        // Only an exactly empty input skips saving; whitespace is saved as a name.
        if (state.input.isEmpty()) {
            Timber.i("not adding a list - field is blank")
            appViewModel.toTodos()
            return
        }
        // isSaving is raised before the repository work and lowered on both outcome paths below.
        updateState { it.copy(isSaving = true) }

        viewModelScope.launch {
            val selectedList = state.selectedList

            val operationResult =
                if (selectedList != null) {
                    // Editing renames the list inside its current set; a change of set is applied
                    // afterwards by repositionList.
                    listsRepo.editList(
                        workspaceId = accountStorage.workspaceId!!,
                        listSetId = selectedList.listSetId,
                        listId = selectedList.id,
                        name = state.input,
                    )
                } else {
                    // A new list goes straight into the chosen set, so it never needs
                    // repositioning.
                    listsRepo.createList(
                        workspaceId = accountStorage.workspaceId!!,
                        listSetId = state.selectedListSetId,
                        name = state.input,
                    )
                }

            // If we could not edit the List, or it doesn't need repositioning, show any errors and stop.
            val error = operationResult.toErrorOrNull()
            // Stop on an error, on a create, or when the set is unchanged; only a successful edit
            // that changed sets goes on.
            if (error != null ||
                selectedList == null ||
                selectedList.listSetId == state.selectedListSetId
            ) {
                updateState {
                    it.copy(isSaving = false, error = error)
                }
                // Navigate only on success, so the error stays in this screen's state.
                if (error == null) {
                    appViewModel.toTodos(TodosSelection.ForceSomeday)
                }
                return@launch
            }

            // If the selected ListSet has changed, and we have an ID, reposition it
            val repositionError =
                listsRepo
                    .repositionList(
                        workspaceId = accountStorage.workspaceId!!,
                        listSetId = selectedList.listSetId,
                        listId = selectedList.id,
                        newListSetId = state.selectedListSetId,
                        position = 0,
                    ).toErrorOrNull()
            // Example: a list in set 5 moved to set 7 is renamed under 5, then moved to position 0
            // of set 7; a failure here leaves the rename in place.
            updateState {
                it.copy(isSaving = false, error = repositionError)
            }
            if (repositionError == null) {
                appViewModel.toTodos(TodosSelection.ForceSomeday)
            }
        }
    }
}
