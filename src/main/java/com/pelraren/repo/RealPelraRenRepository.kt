package com.pelraren.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.squareup.moshi.Moshi
import com.pelraren.AppViewModel
import com.pelraren.api.Environment
import com.pelraren.api.PelraRenApi
import com.pelraren.api.model.Todo
import com.pelraren.api.model.getErrorBody
import com.pelraren.storage.AccountStorage
import com.pelraren.upgrade.UpgradeErrorHandler
import com.pelraren.upgrade.isUpgradeMessage
import com.pelraren.view.SingleLiveEvent
import com.pelraren.widget.WidgetUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.LocalDate
import timber.log.Timber

internal class RealPelraRenRepository(
    internal val api: PelraRenApi, 
    internal val appViewModel: AppViewModel,
    internal val moshi: Moshi,
    internal val accountStorage: AccountStorage, 
    environment: Environment,
    internal val errorMessage: String,
    private val listsRepository: ListsRepository,
    private val exceptionMapper: ServiceExceptionMapper,
    internal val upgradeErrorHandler: UpgradeErrorHandler,
    private val widgetUpdater: WidgetUpdater
) : PelraRenRepository {

    internal val calendarCache: MutableMap<CalendarKey, MutableLiveData<List<Todo>>> = mutableMapOf()
    /**
     * The key holds only the workspace and list id, so two listSetIds with the same listId share
     * one entry.
     */
    internal val somedayCache:  MutableMap<SomedayKey, MutableLiveData<List<Todo>>> = mutableMapOf()
    /**
     * Failures post the same errorMessage wrapped in a one-shot event, and clearCaches posts null.
     */
    override val errorChannel = MutableLiveData<SingleLiveEvent<String>>()
    /**
     * The environment constructor argument is used only to build this refresher.
     */
    internal val tokenRefresher: TokenRefresher = TokenRefresher(accountStorage, api, environment)

    /**
     * Work launched here runs off the main thread, which is why results are posted with postValue
     * and not set directly.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * prefetch must be computed before getOrPut, because after that call the cache is never empty.
     * The first call with skipPrefetch false gives prefetch true, and every later call gives false
     * until clearCaches. A null workspaceId falls back to 0.
     */
    override fun getTodos(date: LocalDate, skipPrefetch: Boolean, silent: Boolean): LiveData<List<Todo>> {
        val prefetch = calendarCache.isEmpty() && !skipPrefetch
        Timber.d("getTodos: $date")
        val workspaceId = accountStorage.workspaceId ?: 0L
        val todos = calendarCache
            .getOrPut(CalendarKey(workspaceId, date.toApiDate())) { MutableLiveData(listOf()) }

        // The block gets this repository, so it can fill the cache entry, report errors and update
        // the widget as it needs.
        coroutineScope.launch(block = GetCalendarTodosBlock(date, prefetch, this, workspaceId, silent))
        return todos
    }

    override fun getTodos(listSetId: Long, listId: Long): LiveData<List<Todo>> {
        Timber.d("getTodos: $listId")
        val workspaceId = accountStorage.workspaceId ?: 0L
        // The entry starts with no value, unlike the calendar entries which start empty;
        // createListTodo treats a missing value as an empty list.
        val response = somedayCache
            .getOrPut(SomedayKey(workspaceId, listId)) { MutableLiveData() }

        coroutineScope.launch {
            try {
                // listSetId only goes into the request and is not part of the cache key.
                val r = tokenRefresher.tryAuthenticatedService(
                    GetSomedayTodosCall(this@RealPelraRenRepository,
                        workspaceId, listSetId, listId))
                if (r.isSuccessful) {
                    // A successful response is assumed to carry a body.
                    response.postValue(r.body()!!.list.todos)
                } else {
                    // A body that cannot be parsed gives null and skips the upgrade check. The
                    // error is posted in either case.
                    val errorBody = r.getErrorBody(moshi)
                    errorBody?.let {
                        if (it.isUpgradeMessage) {
                            upgradeErrorHandler.showUpgradeDialog()
                        }
                    }
                    Timber.e("failure response: $r")
                    errorChannel.postValue(SingleLiveEvent(errorMessage))

                    // A 401 logs out first, then drops every cached LiveData, then navigates to
                    // the landing screen.
                    if (r.code() == 401) {
                        Timber.e("got 401 response, logging out")
                        accountStorage.logOut()
                        clearCaches()
                        appViewModel.toLanding()
                    }
                }
            } catch (e: Exception) {
                // Any exception lands here, including one thrown by the body assertion, and is
                // reported with the same message as a failed response.
                Timber.e(e, "connection failure getting todos")
                errorChannel.postValue(SingleLiveEvent(errorMessage))
            }
        }
        return response
    }

    override suspend fun setTodoDone(todo: Todo, done: Boolean): ServiceResponse<Unit> {
        return exceptionMapper.tryService("failed to mark done",
            call = { tokenRefresher.tryAuthenticatedService(
                SetTodoDoneCall(this, todo, done)) },
            handler = SetTodoDoneResponseHandler(todo, this)
        )
    }

    override suspend fun editTodo(todo: Todo, text: String): ServiceResponse<Unit> =
        exceptionMapper.tryService("failed to edit todo",
            call = { tokenRefresher.tryAuthenticatedService(
                EditTodoCall(this, todo, text)) },
            handler = EditTodoResponseHandler(todo, this)
        )

    override suspend fun deleteTodo(todo: Todo): ServiceResponse<Unit> =
        exceptionMapper.tryService("failed to delete",
            call = { tokenRefresher.tryAuthenticatedService(
                DeleteTodoCall(this, todo)) },
            handler = DeleteTodoResponseHandler(todo, this)
        )

    override suspend fun deleteRecurringTodo(todo: Todo): ServiceResponse<Unit> =
        exceptionMapper.tryService("failed to delete",
            call = { tokenRefresher.tryAuthenticatedService(
                DeleteRecurringTodoCall(this, todo)) },
            handler = DeleteRecurringTodoResponseHandler(todo, this)
        )

    /**
     * Only newTodo is sent to the server. The handler gets both versions, so it can find the old
     * entry and place the new one.
     */
    override suspend fun moveTodo(oldTodo: Todo, newTodo: Todo): ServiceResponse<Unit> =
        exceptionMapper.tryService("failed to reposition",
            call = { tokenRefresher.tryAuthenticatedService(
                MoveTodoCall(this, newTodo)) },
            handler = MoveTodoResponseHandler(oldTodo, this, newTodo)
        )

    override suspend fun repositionTodo(todo: Todo, position: Int): ServiceResponse<Unit> =
        exceptionMapper.tryService("failed to reposition",
            call = { tokenRefresher.tryAuthenticatedService(
                RepositionTodoCall(this, todo, position)) },
            handler = RepositionTodoResponseHandler(todo, this, position)
        )

    override suspend fun createCalendarTodo(date: LocalDate, text: String, atTop: Boolean): ServiceResponse<Unit> =
        exceptionMapper.tryService("failed to create calendar todo",
            call = {
                tokenRefresher.tryAuthenticatedService(
                    CreateCalendarTodoCall(this, date, atTop, text))
            },

            handler = {
                val response = it!!
                val todos = response.todo?.let { listOf(it) }?:
                response.recurringTodo?.let { it.todos ?: emptyList() }?:
                error("response contained neither todo nor recurring todo")

                todos.groupBy { it.currentDate!! }
                    .forEach {
                        calendarCache[CalendarKey(it.value.first().workspaceId, it.key)]?.apply {
                            var existingTodos = (value ?: mutableListOf()).toMutableList()
                            it.value.forEach {
                                existingTodos.add(getBoundedPosition(it.position, existingTodos), it)
                            }
                            existingTodos = existingTodos.mapIndexed { index, todo -> todo.copy(position = index) }
                                .toMutableList()
                            postValue(existingTodos)
                            // This passes the date string, so the widget changes only if that date
                            // is today.
                            updateWidget(it.key, existingTodos)
                        }
                    }
            }
        )

    override suspend fun createListTodo(listId: Long, text: String, atTop: Boolean): ServiceResponse<Unit> =
        exceptionMapper.tryService("failed to create list todo",
            call = {
                tokenRefresher.tryAuthenticatedService(
                    CreateListTodoCall(this, atTop, text, listId))
            },
            handler = {
                with(it!!.todo ?: error("list todo response contained recurring todo")) {
                    // the todo's own list, not the listId parameter
                    somedayCache[SomedayKey(workspaceId, this.listId!!)]
                        ?.apply {
                            // An entry created by getTodos but not yet filled is treated as an
                            // empty list.
                            val existingTodos = (value ?: mutableListOf()).toMutableList()
                            // The same single insert followed by renumbering from zero as in
                            // createCalendarTodo.
                            existingTodos
                                .add(getBoundedPosition(position, existingTodos), this@with)

                            postValue(existingTodos
                                .mapIndexed { index, todo -> todo.copy(position = index) }
                                .toMutableList())
                        }
                }
            }
        )

    /**
     * The returned workspace replaces the stored one, and the response body is asserted non-null.
     */
    override suspend fun updateWorkspaceName(workspaceId: Long, name: String): ServiceResponse<Unit> =
        exceptionMapper.tryService("failed to update workspace",
            call = {
                tokenRefresher.tryAuthenticatedService(
                    UpdateWorkspaceNameCall(this, workspaceId, name)) },
            handler = { response -> accountStorage.storeWorkspace(response!!.workspace) }
        )

    /**
     * Same flow as updateWorkspaceName, storing the workspace returned for the new color.
     */
    override suspend fun updateWorkspaceColor(workspaceId: Long, color: Int): ServiceResponse<Unit> =
        exceptionMapper.tryService("failed to update workspace",
            call = {
                tokenRefresher.tryAuthenticatedService(
                    UpdateWorkspaceColorCall(this, workspaceId, color)) },
            handler = { accountStorage.storeWorkspace(it!!.workspace) }
        )

    /**
     * The call and handler are passed by position, in the same order as the named call and handler
     * above.
     */
    override suspend fun updateWorkspaceFun(workspaceId: Long, includeFun: Boolean): ServiceResponse<Unit> =
        exceptionMapper.tryService("failed to update workspace",
            {
                tokenRefresher.tryAuthenticatedService(
                    UpdateWorkspaceFunCall(this, workspaceId, includeFun)) },
            { accountStorage.storeWorkspace(it!!.workspace) }
        )

    /**
     * The account returned by the server replaces the stored account.
     */
    override suspend fun changeEmail(email: String): ServiceResponse<Unit> =
        exceptionMapper.tryService("failed to change email",
            {
                tokenRefresher.tryAuthenticatedService(
                    ChangeEmailCall(this, email)) },
            { accountStorage.storeAccount(it!!.account) }
        )

    override suspend fun changePassword(oldPassword: String, newPassword: String): ServiceResponse<Unit> =
        exceptionMapper.tryService("failed to change password",
            {
                tokenRefresher.tryAuthenticatedService(
                    ChangePasswordCall(this, oldPassword, newPassword))
            },
            { accountStorage.storeAccount(it!!.account) }
        )

    /**
     * LiveData handed out earlier keeps its observers but leaves the maps, so later handlers no
     * longer update it. Posting null also drops an error event that has not yet been delivered.
     */
    override fun clearCaches() {
        listsRepository.clearCaches()
        calendarCache.clear()
        somedayCache.clear()
        errorChannel.postValue(null)
    }

    /**
     * Converts the cache's date string for the LocalDate overload below, and defaults silent to
     * false.
     */
    internal fun updateWidget(date: String?, todos: List<Todo>?, silent: Boolean = false) {
        updateWidget(date?.toLocalDate(), todos, silent)
    }

    internal fun updateWidget(date: LocalDate?, todos: List<Todo>?, silent: Boolean) {
        if (date == LocalDate.now()){
            Timber.d("udpating widget with ${todos?.size} items")
            val s = todos
                ?.sortedWith(TodoPositionComparator())
                ?: listOf()
            widgetUpdater.updateWidgetTodos(s, silent)
        }
    }
}
