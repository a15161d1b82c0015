package com.pelraren.repo

import androidx.lifecycle.MutableLiveData
import com.pelraren.api.model.Todo
import com.pelraren.api.model.TodoStateResponse

/**
 * Replaces the todo in its cached list with the returned todo and renumbers the positions.
 */
internal class SetTodoDoneResponseHandler(val todo: Todo, val repository: RealPelraRenRepository) :
    (TodoStateResponse?) -> Unit {

    override fun invoke(response: TodoStateResponse?) {
        // The matching cache entry must already exist; a missing key makes the !! throw.
        val liveData: MutableLiveData<List<Todo>> = if (todo.currentDate != null) {
            repository.calendarCache[CalendarKey(todo.workspaceId, todo.currentDate)]!!
        } else if (todo.listId != null) {
            repository.somedayCache[SomedayKey(todo.workspaceId, todo.listId)]!!
        } else {
            throw IllegalStateException("todo without currentDate or listId")
        }
        val todos = liveData.value!!.toMutableList()
        val position = todos.indexOfFirst { it.id == todo.id }
        todos.removeAt(position)
        val todoPosition = getBoundedPosition(response!!.todo.position, todos)
        todos.add(todoPosition, response.todo)
        val changePosition = todos.mapIndexed({ index, todo ->
            todo.copy(position = index)
        })
        liveData.postValue(changePosition)
        repository.updateWidget(todo.currentDate, changePosition)
    }
}
