/*
 * Mirrors a confirmed reposition in the local cache. It finds the to-do's date or list LiveData
 * and rebuilds that list with the server's copy at the requested index. Then it posts the list and
 * passes the same list to the widget updater.
 */
package com.pelraren.repo

import androidx.lifecycle.MutableLiveData
import com.pelraren.api.model.RepositionTodoResponse
import com.pelraren.api.model.Todo

/**
 * Removes the todo from its cached list and adds the returned todo at the requested
 * position again, adjusting afterwards every todo's position.
 */
internal class RepositionTodoResponseHandler(val todo: Todo, val repository: RealPelraRenRepository,
    val position: Int
) : (RepositionTodoResponse?) -> Unit {

    override fun invoke(response: RepositionTodoResponse?) {
        val liveData: MutableLiveData<List<Todo>> = if (todo.currentDate != null) {
            repository.calendarCache[CalendarKey(todo.workspaceId, todo.currentDate)]!!
        } else if (todo.listId != null) {
            repository.somedayCache[SomedayKey(todo.workspaceId, todo.listId)]!!
        } else {
            throw IllegalStateException("todo without currentDate or listIf")
        }
        // The list is copied so the cached value isn't mutated before the post.
        val todos = liveData.value!!.toMutableList()
        // Every entry the predicate accepts is removed before the to-do is reinserted.
        todos.removeAll(RepositionTodoPredicate(todo))
        // The requested position is used rather than the one in the response, and is clamped to
        // the list size after removal.
        val todoPosition = getBoundedPosition(position, todos)
        // Throws if the response is null.
        todos.add(todoPosition, response!!.todo)
        // Positions are rewritten to match list order, so the cached list stays numbered 0..n-1.
        val changePosition = todos.mapIndexed({ index, todo ->
            todo.copy(position = index)
        })
        // For example, moving c to 0 in [a0, b1, c2] posts [c0, a1, b2].
        liveData.postValue(changePosition)
        repository.updateWidget(todo.currentDate, changePosition)
    }
}
