/*
 * Applies a finished to-do edit to the cache. It swaps the old entry for the server's copy at the
 * server's position, then posts the list and refreshes the widget.
 */
package com.pelraren.repo

import com.pelraren.api.model.Todo
import com.pelraren.api.model.TodoPatchResponse

internal class EditTodoResponseHandler(
    private val todo: Todo,
    private val repository: RealPelraRenRepository
) : (TodoPatchResponse?) -> Unit {

    override fun invoke(it: TodoPatchResponse?) {
        val todosLive = when {
            todo.currentDate != null -> repository.calendarCache[CalendarKey(todo.workspaceId, todo.currentDate!!)]!!
            todo.listId != null -> repository.somedayCache[SomedayKey(todo.workspaceId, todo.listId!!)]!!
            else -> throw IllegalStateException("todo without currentDate or listIf")
        }
        // The list is copied so that the LiveData's current value is not mutated before postValue.
        val currentTodos = todosLive.value!!.toMutableList()
        // The to-do must already be cached. A miss gives -1 here, and removeAt then throws.
        val oldTodo = currentTodos.indexOfFirst { current -> current.id == todo.id }
        currentTodos.removeAt(oldTodo)
        // the edited todo is put back at its new position, clamped to the list bounds
        currentTodos.add(getBoundedPosition(it!!.todo.position, currentTodos), it.todo)
        todosLive.postValue(currentTodos)
        // The widget is refreshed with the same list that was posted.
        repository.updateWidget(todo.currentDate, currentTodos)
    }
}
