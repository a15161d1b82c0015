package com.pelraren.todos

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.pelraren.AppViewModel
import com.pelraren.TodosSelection
import com.pelraren.api.model.ListSet
import com.pelraren.api.model.SomedayList
import com.pelraren.api.model.Todo
import com.pelraren.api.model.Workspace
import com.pelraren.api.model.getListSetId
import com.pelraren.compose.ComposeListSelection
import com.pelraren.repo.ListsRepository
import com.pelraren.repo.PelraRenRepository
import com.pelraren.repo.WebsocketRepository
import com.pelraren.repo.toApiDate
import com.pelraren.repo.toLocalDate
import com.pelraren.storage.AccountStorage
import com.pelraren.storage.LocalStorage
import com.pelraren.view.SingleLiveEvent
import com.pelraren.view.TxDxViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.LocalDate
import timber.log.Timber

class TodosViewModel(
        val repo: PelraRenRepository,
        private val listsRepo: ListsRepository,
        private val appViewModel: AppViewModel,
        websocketRepository: WebsocketRepository,
        private val accountStorage: AccountStorage,
        private val localStorage: LocalStorage,
) : TxDxViewModel<TodosState>() {

    /**
     * Holds the LiveData currently observed, so it can be detached when replaced or cleared. It
     * stays null until the first subscription.
     */
    private var subscribedListSets: LiveData<List<ListSet>>? = null
    private var subscribedTodoList: LiveData<List<Todo>>? = null

    private val todoListObserver = Observer<List<Todo>> {
        Timber.d("got todos from repo: $it")
        mutableState.value = state.value!!.copy(todos = if(localStorage.hideCompletedTodos) { it.filterNot { it.done } } else { it })
    }

    /**
     * Passes the first list set separately along with the whole list. An empty list gives null for
     * that first set.
     */
    private val listSetsObserver =
            Observer<List<ListSet>> {
                Timber.d("got list sets: $it")
                val someday = it.firstOrNull()

                updateState(ListSetsChangedUpdate(someday, it))
            }

    private val workspaceObserver = Observer<Workspace?> {
            if (it != null) {
                updateState(WorkspaceChangedUpdate(it))
                getLists(it.id)
                getTodosForSelection()
            }
        }

    /**
     * observeForever has no lifecycle owner, so this observer must be removed in onCleared.
     */
    init {
        accountStorage.selectedWorkspace.observeForever(workspaceObserver)

        viewModelScope.launch(block = CollectMessagesBlock(websocketRepository, this))
    }

    /**
     * Removes every forever observer this class registers; without this the repository LiveData
     * would keep referencing this view model.
     */
    override fun onCleared() {
        accountStorage.selectedWorkspace.removeObserver(workspaceObserver)
        subscribedListSets?.removeObserver(listSetsObserver)
        subscribedTodoList?.removeObserver(todoListObserver)
        super.onCleared()
    }

    /**
     * The calendar starts collapsed on the first day of the current month, and today is the
     * selected date. (0..4) yields five consecutive dates starting today, e.g. the 10th through
     * the 14th.
     */
    override fun initialState() =
            TodosState(
                    SelectedList.CalendarSelected(calendarExpanded = false, monthShown = LocalDate.now().withDayOfMonth(1)),
                    LocalDate.now(),
                    -1,
                    (0..4).map { LocalDate.now().plusDays(it) },
                    Workspace.default,
                    emptyList(),
                    emptyList()
            )

    fun errors(): LiveData<SingleLiveEvent<String>> {
        return repo.errorChannel
    }

    /**
     * A forced mode switches only when not already in it, so an existing date or list selection is
     * kept. Every path then resubscribes, so a switch subscribes twice in a row.
     */
    fun initialView(initialView: TodosSelection) {
        when (initialView) {
            TodosSelection.ForceToday -> {
                // if currently in a somday list, switch to today calendar for today
                if (state.value?.selectedList !is SelectedList.CalendarSelected) {
                    todayTapped()
                }
            }
            TodosSelection.ForceSomeday -> {
                // if not currently in a someday list, switch to someday
                if (state.value?.selectedList !is SelectedList.SomedaySelected) {
                    somedayTapped()
                }
            }
            else -> {
            }
        }

        // make sure current view is up to date
        getTodosForSelection()
    }

    private fun observeTodoList(liveData: LiveData<List<Todo>>) {
        // remove observation on old one
        subscribedTodoList?.removeObserver(todoListObserver)

        Timber.d("observing livedata for day: $liveData")

        // stash new one
        liveData.observeForever(todoListObserver)
        subscribedTodoList = liveData
    }

    /**
     * Same swap as observeTodoList, but for the list sets of one workspace.
     */
    private fun getLists(workspaceId: Long) {
        // remove observation on old one
        subscribedListSets?.removeObserver(listSetsObserver)

        val liveData = listsRepo.getListSets(workspaceId)
        Timber.d("observering lists for workspace: $workspaceId")

        liveData.observeForever(listSetsObserver)
        subscribedListSets = liveData
    }

    fun todayTapped() {
        updateState(TodayTappedUpdate)
        getTodosForSelection()
    }

    fun somedayTapped() {
        updateState(SomedayTappedUpdate)
        getTodosForSelection()
    }

    fun settingsTapped() {
        appViewModel.toSettings()
    }

    fun dateTapped(date: LocalDate) {
        Timber.d("date tapped: $date")
        // Tapping the already selected date does nothing, which avoids a needless resubscription.
        if (date == state.value?.selectedDate) return
        updateState(DateTappedUpdate(date))
        observeTodoList(repo.getTodos(date))
    }

    /**
     * Subscribes using both the tapped list's list set id and its own id.
     */
    fun listTapped(somedayList: SomedayList) {
        updateState(ListTappedUpdate(somedayList))
        observeTodoList(repo.getTodos(somedayList.listSetId, somedayList.id))
    }

    fun addListTapped() {
        // A null list with the current list sets is passed here; throws if state is unset.
        appViewModel.toEditList(null, state.value!!.listSets)
    }

    fun editListSelected(somedayList: SomedayList) {
        appViewModel.toEditList(somedayList, state.value!!.listSets)
    }

    /**
     * If deleteList takes longer than syncBannerDelayMs, the banner update fires first. For
     * example, a 2500 ms call shows the banner at 1000 ms, while a 300 ms call never shows it.
     * Cancelling after the call returns has no effect if the banner already fired.
     */
    fun deleteListSelected(somedayList: SomedayList, listSet: ListSet) {
        val syncBannerJob = viewModelScope.launch {
            delay(syncBannerDelayMs)
            updateState(DeleteListSelectedSyncBannerUpdate)
        }

        viewModelScope.launch {
            val error = listsRepo.deleteList(
                listSet.workspaceId,
                listSet.id,
                somedayList.id
            ).toErrorOrNull()

            syncBannerJob.cancel()
            updateState(DeleteListSelectedResultUpdate(somedayList, error))
        }
    }

    fun todoDoneToggled(todo: Todo) {
        updateState(TodoDoneToggledUpdate(todo))

        val syncBannerJob = viewModelScope.launch {
            delay(syncBannerDelayMs)
            updateState(TodoDoneToggledSyncBannerUpdate)
        }

        viewModelScope.launch {
            val error = repo.setTodoDone(todo, !todo.done).toErrorOrNull()

            syncBannerJob.cancel()
            updateState(TodoDoneToggledResultUpdate(error))
        }
    }

    fun deleteTapped(todo: Todo) {
        updateState(DeleteTappedUpdate(todo))

        val syncBannerJob = viewModelScope.launch {
            delay(syncBannerDelayMs)
            updateState(DeleteTappedSyncBannerUpdate)
        }

        viewModelScope.launch {
            val error = repo.deleteTodo(todo).toErrorOrNull()

            syncBannerJob.cancel()
            updateState(DeleteTappedResultUpdate(error))
        }
    }

    fun deleteRecurringTodoTapped(todo: Todo) {
        // Same pattern again, using the recurring-delete repository call and its own update types.
        updateState(DeleteRecurringTodoTappedUpdate(todo))

        val syncBannerJob = viewModelScope.launch {
            delay(syncBannerDelayMs)
            updateState(DeleteRecurringTodoTappedSyncBannerUpdate)
        }

        viewModelScope.launch {
            val error = repo.deleteRecurringTodo(todo).toErrorOrNull()

            syncBannerJob.cancel()
            updateState(DeleteRecurringTodoTappedResultUpdate(error))
        }
    }

    fun todoRepositioned(todo: Todo, position: Int) {
        // An unchanged position sends no request and shows no banner. Unlike the other mutations,
        // no state update precedes the call.
        if (position == todo.position) {
            Timber.i("Ignoring reposition, todo already in position $position.")
            return
        }


        val syncBannerJob = viewModelScope.launch {
            delay(syncBannerDelayMs)
            updateState(TodoRepositionedSyncBannerUpdate)
        }

        viewModelScope.launch {
            val error = repo.repositionTodo(todo, position).toErrorOrNull()

            syncBannerJob.cancel()
            updateState(TodoRepositionedResultUpdate(error))
        }
    }

    fun newTodoTapped(isTop: Boolean) {
        // checkNotNull throws IllegalStateException with this message when state is unset. A
        // calendar selection composes for the selected date, a someday selection for the selected
        // list id, and isTop is passed through unchanged.
        val currentState = checkNotNull(state.value) { "user tapped new todo but we don't have an initial state" }
        val selection = with(currentState.selectedList) {
            when (this) {
                is SelectedList.CalendarSelected -> ComposeListSelection.CalendarSelected(currentState.selectedDate, isTop)
                is SelectedList.SomedaySelected -> ComposeListSelection.SomedayListSelected(currentState.selectedListId, isTop)
            }
        }
        appViewModel.toCompose(selection)
    }

    fun editTapped(todo: Todo) {
        appViewModel.toCompose(ComposeListSelection.EditTodoSelected(todo))
    }

    fun swipedToTomorrow(todo: Todo) {
        todo.currentDate?.let {
            val newTodo = todo.copy(currentDate = it.toLocalDate().plusDays(1).toApiDate())

            val syncBannerJob = viewModelScope.launch {
                delay(syncBannerDelayMs)
                updateState(SwipedToTomorrowSyncBannerUpdate)
            }

            viewModelScope.launch {
                val error = repo.moveTodo(todo, newTodo).toErrorOrNull()

                syncBannerJob.cancel()
                updateState(SwipedToTomorrowResultUpdate(error))
            }
        }
    }

    fun itemDroppedOntoDay(todoId: Long, date: LocalDate): Boolean {
        val todo = state.value?.todos?.firstOrNull { it.id == todoId } ?: run {
            Timber.d("Couldn't find todo with id: $todoId")
            return false
        }

        val syncBannerJob = viewModelScope.launch {
            delay(syncBannerDelayMs)
            updateState(ItemDroppedOntoDaySyncBannerUpdate)
        }

        // The still-pending banner job is handed to the block together with this view model.
        viewModelScope.launch(block = ItemDroppedOntoDayBlock(todo, date, this, syncBannerJob))

        return true
    }

    fun itemDroppedOntoList(todoId: Long, list: SomedayList): Boolean {
        // Same lookup and return contract as itemDroppedOntoDay.
        val todo = state.value?.todos?.firstOrNull { it.id == todoId } ?: run {
            Timber.d("Couldn't find todo with id: $todoId")
            return false
        }

        val syncBannerJob = viewModelScope.launch {
            delay(syncBannerDelayMs)
            updateState(ItemDroppedOntoListSyncBannerUpdate)
        }

        viewModelScope.launch(block = ItemDroppedOntoListBlock(todo, list, this, syncBannerJob))

        return true
    }

    fun onEditListTapped(list: SomedayList) {
        appViewModel.toEditList(list, state.value!!.listSets)
    }

    fun workspaceSelected(workspace: Workspace) {
        // Only writes to account storage. Any screen change arrives through workspaceObserver,
        // which observes selectedWorkspace.
        accountStorage.selectWorkspace(workspace)
    }

    fun onCalendarExpanded() {
        updateState(CalendarExpandedUpdate)
    }

    fun onCalendarCollapsed() {
        updateState(CalendarCollapsedUpdate)
    }

    fun onSomedayExpanded() {
        updateState(SomedayExpandedUpdate)
    }

    fun onSomedayCollapsed() {
        updateState(SomedayCollapsedUpdate)
    }

    internal fun getTodosForSelection() {
        // Does nothing without state. A someday selection with list id -1 keeps the previous
        // subscription. When no list set contains the selected list, -1 is passed as the list set
        // id.
        state.value?.let { state ->
            when (state.selectedList) {
                is SelectedList.CalendarSelected -> observeTodoList(repo.getTodos(state.selectedDate))
                is SelectedList.SomedaySelected -> {
                    if (state.selectedListId != -1L) {
                        val listSetId = state.listSets.getListSetId(state.selectedListId)
                        observeTodoList(repo.getTodos(listSetId ?: -1, state.selectedListId))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * How long a repository call may run before its sync banner update is issued.
         */
        private const val syncBannerDelayMs: Long = 1000
    }
}
