package com.pelraren.compose

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.pelraren.AppViewModel
import com.pelraren.api.model.ListSet
import com.pelraren.api.model.Todo
import com.pelraren.api.model.Workspace
import com.pelraren.repo.ListsRepository
import com.pelraren.repo.PelraRenRepository
import com.pelraren.repo.toApiDate
import com.pelraren.storage.AccountStorage
import com.pelraren.view.TxDxViewModel
import com.pelraren.view.redTheme
import kotlinx.coroutines.launch
import org.joda.time.LocalDate
import timber.log.Timber

class ComposeTaskViewModel(
    private val appViewModel: AppViewModel,
    private val repo: PelraRenRepository,
    listsRepo: ListsRepository,
    private val accountStorage: AccountStorage,
) : TxDxViewModel<ComposeTaskState>() {

    private val listSets: LiveData<List<ListSet>>

    private val listSetsObserver = Observer<List<ListSet>> { listSets ->
                updateState { state -> state.copy(listSets = listSets) }
            }

    private val workspaceObserver = Observer<Workspace?> { workspace ->
            workspace?.let {
                updateState { state -> state.copy(colorTheme = workspace.colorTheme) }
            }
        }

    init {
        // The !! throws if no workspace id is stored, so a workspace must be chosen before this
        // view model is built.
        val workspaceId = accountStorage.workspaceId!!

        listSets = listsRepo
            .getListSets(workspaceId)
        // observeForever is not tied to any lifecycle, so onCleared must remove this observer or
        // the repository's LiveData keeps the view model alive.
        listSets.observeForever(listSetsObserver)

        // A null workspace leaves the current theme unchanged, so the state keeps redTheme or the
        // last theme it received.
        accountStorage.selectedWorkspace.observeForever(workspaceObserver)
    }

    override fun onCleared() {
        listSets.removeObserver(listSetsObserver)
        accountStorage.selectedWorkspace.removeObserver(workspaceObserver)
        super.onCleared()
    }

    override fun initialState(): ComposeTaskState {
        return ComposeTaskState(
            listSelection = ComposeListSelection.CalendarSelected(LocalDate.now(), false),
            input = "",
            showLoading = false,
            showRecurringTodoHint = true,
            listSets = emptyList(),
            colorTheme = redTheme,
            pendingMove = null,
            error = null
        )
    }

    fun setSelection(listSelection: ComposeListSelection) {
        updateState {
            it.copy(
                listSelection = listSelection,
                input = when (listSelection) {
                    is ComposeListSelection.EditTodoSelected -> listSelection.todo.text
                    else -> ""
                },
                showLoading = false,
                showRecurringTodoHint = when (listSelection) {
                    is ComposeListSelection.CalendarSelected -> true
                    is ComposeListSelection.SomedayListSelected -> false
                    is ComposeListSelection.EditTodoSelected -> listSelection.todo.currentDate != null
                },
                pendingMove = null
            )
        }
    }

    fun textUpdated(input: String) {
        updateState { it.copy(input = input) }
    }

    fun cancelTapped() {
        appViewModel.toTodos()
    }

    fun moveSelected(pendingMove: PendingMove) {
        updateState { it.copy(pendingMove = pendingMove) }
    }

    fun clearPendingMove() {
        updateState { it.copy(pendingMove = null) }
    }

    fun saveTapped() {
        // A null state makes this call throw instead of saving.
        val state = this.state.value
            ?: error("no list selected - this should have been set up before the user is able to tap save")

        // This ignores repeated taps while a save request is still running.
        if (state.showLoading) {
            Timber.i("already saving, ignoring save tap")
            return
        }

        // Only a truly empty string skips saving; input made of spaces still gets saved.
        if (state.input.isEmpty()) {
            Timber.i("not adding a todo - field is blank")
            appViewModel.toTodos()
            return
        }

        updateState { it.copy(showLoading = true) }

        viewModelScope.launch {
            // This uses the state captured before launching, so text typed after the tap is not
            // sent.
            val createTodoResponse = when (state.listSelection) {
                is ComposeListSelection.CalendarSelected -> repo.createCalendarTodo(
                    date = state.listSelection.date,
                    text = state.input,
                    atTop = state.listSelection.isTop
                )

                is ComposeListSelection.SomedayListSelected -> repo.createListTodo(
                    listId = state.listSelection.listId,
                    text = state.input,
                    atTop = state.listSelection.isTop
                )

                is ComposeListSelection.EditTodoSelected -> repo.editTodo(state.listSelection.todo, state.input)
            }

            // On failure, the loading flag is cleared and the error is stored, so the user stays
            // on this screen and can retry.
            createTodoResponse.toErrorOrNull()?.let { error ->
                updateState { it.copy(showLoading = false, error = error) }
                return@launch
            }

            when {
                state.pendingMove == null || state.listSelection !is ComposeListSelection.EditTodoSelected ->
                    appViewModel.toTodos()

                else -> {
                    // Each move keeps a single location: moving to a list clears the date, and
                    // moving to a date clears the list id.
                    val todo: Todo = when (state.pendingMove) {
                        is PendingMove.MoveToList -> state.listSelection.todo.copy(
                            currentDate = null,
                            listId = state.pendingMove.list.id
                        )

                        is PendingMove.MoveToDate -> state.listSelection.todo.copy(
                            currentDate = state.pendingMove.date.toApiDate(),
                            listId = null
                        )
                    }

                    repo.moveTodo(
                        oldTodo = state.listSelection.todo,
                        newTodo = todo
                    ).toErrorOrNull()?.let { error ->
                        updateState { it.copy(showLoading = false, error = error) }
                        return@launch
                    }

                    appViewModel.toTodos()
                }
            }
        }
    }
}
