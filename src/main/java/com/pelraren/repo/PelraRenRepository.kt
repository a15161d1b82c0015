package com.pelraren.repo

import androidx.lifecycle.LiveData
import com.pelraren.api.model.Todo
import com.pelraren.view.SingleLiveEvent
import org.joda.time.LocalDate

interface PelraRenRepository {
    val errorChannel: LiveData<SingleLiveEvent<String>>

    /**
     * Both flags default to false, so callers can pass only a date.
     */
    fun getTodos(date: LocalDate, skipPrefetch: Boolean = false, silent: Boolean = false): LiveData<List<Todo>>

    suspend fun createCalendarTodo(date: LocalDate, text: String, atTop: Boolean): ServiceResponse<Unit>
    suspend fun createListTodo(listId: Long, text: String, atTop: Boolean): ServiceResponse<Unit>
    suspend fun setTodoDone(todo: Todo, done: Boolean): ServiceResponse<Unit>
    suspend fun repositionTodo(todo: Todo, position: Int): ServiceResponse<Unit>
    suspend fun moveTodo(oldTodo: Todo, newTodo: Todo): ServiceResponse<Unit>
    suspend fun editTodo(todo: Todo, text: String): ServiceResponse<Unit>
    suspend fun deleteTodo(todo: Todo): ServiceResponse<Unit>
    suspend fun deleteRecurringTodo(todo: Todo): ServiceResponse<Unit>

    fun getTodos(listSetId: Long, listId: Long): LiveData<List<Todo>>

    suspend fun updateWorkspaceColor(workspaceId: Long, color: Int): ServiceResponse<Unit>
    suspend fun updateWorkspaceFun(workspaceId: Long, includeFun: Boolean): ServiceResponse<Unit>
    suspend fun updateWorkspaceName(workspaceId: Long, name: String): ServiceResponse<Unit>

    suspend fun changeEmail(email: String): ServiceResponse<Unit>
    suspend fun changePassword(oldPassword: String, newPassword: String): ServiceResponse<Unit>

    fun clearCaches()
}
