/*
 * Keeps both local caches in step with a move the server has accepted. The source list is filtered
 * through MoveTodoPredicate and posted on its own. Then the destination list, if cached, receives
 * the server's copy and is renumbered. Each posted list is also handed to the widget updater with
 * that list's own date.
 */
package com.pelraren.repo

import androidx.lifecycle.MutableLiveData
import com.pelraren.api.model.RepositionTodoResponse
import com.pelraren.api.model.Todo

/**
 * Removes the moved item from the list given by `oldTodo`, adds the returned todo at its returned position
 * to the list `newTodo` belongs to and re-assigns the positions of that list.
 */
internal class MoveTodoResponseHandler(
    private val oldTodo: Todo,
    private val repository: RealPelraRenRepository,
    private val newTodo: Todo
) : (RepositionTodoResponse?) -> Unit {

    override fun invoke(response: RepositionTodoResponse?) {
        // Handle the original list
        var liveData: MutableLiveData<List<Todo>> = if (oldTodo.currentDate != null) {
            // The old list is looked up with newTodo's workspace id, so both lists are assumed to
            // share one workspace; a missing cache entry throws here.
            repository.calendarCache[CalendarKey(newTodo.workspaceId, oldTodo.currentDate)]!!
        } else if (oldTodo.listId != null) {
            repository.somedayCache[SomedayKey(newTodo.workspaceId, oldTodo.listId)]!!
        } else {
            throw IllegalStateException("todo without currentDate or listId")
        }
        // The list is copied before editing, so the LiveData's current value is left untouched
        // until the post.
        val collection = liveData.value!!.toMutableList()
        // Removes every entry matching the predicate built from oldTodo, not only the first.
        collection.removeAll(MoveTodoPredicate(oldTodo))
        // postValue delivers asynchronously, so observers may see this list after the insertion
        // below has already been computed.
        liveData.postValue(collection)
        // The source list is not renumbered. For example, removing b1 from [a0, b1, c2] posts [a0,
        // c2].
        repository.updateWidget(oldTodo.currentDate, collection)
        // Handle the new list
        val liveDataDispose: MutableLiveData<List<Todo>>? = if (newTodo.currentDate != null) {
            // Unlike the old list, a missing cache entry is allowed here and simply skips the
            // insertion.
            repository.calendarCache[CalendarKey(newTodo.workspaceId, newTodo.currentDate)]
        } else if (newTodo.listId != null) {
            repository.somedayCache[SomedayKey(newTodo.workspaceId, newTodo.listId)]
        } else {
            throw IllegalStateException("todo without currentDate or listId")
        }
        if (liveDataDispose != null) {
            // When source and destination are the same cached list, the copy starts from the
            // already-filtered collection. This is needed because the pending post has not yet
            // replaced the LiveData value.
            val collection2 = if (liveDataDispose === liveData) collection.toMutableList() else liveDataDispose.value!!.toMutableList()
            // liveData is reassigned so that the post below targets the destination.
            liveData = liveDataDispose
            // A null response falls back to position 0, but the add below still throws on a null
            // response.
            val position = getBoundedPosition(response?.todo?.position ?: 0, collection2)
            collection2.add(position, response!!.todo)
            // Renumbers from 0 so positions match list order, e.g. inserting at 1 into [a0, b1]
            // gives [a0, new1, b2].
            val todos = collection2.mapIndexed { index, todo ->
                todo.copy(position = index)
            }
            liveData.postValue(todos)
            // The widget is given the destination date, which is null for a someday destination.
            repository.updateWidget(newTodo.currentDate, todos)
        }
    }
}
