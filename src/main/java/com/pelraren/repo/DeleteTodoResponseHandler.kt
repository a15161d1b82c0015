/*
 * Applies a finished to-do delete locally. It removes the to-do from its date or list cache,
 * renumbers the survivors and refreshes the widget with the result.
 */
package com.pelraren.repo

import com.pelraren.api.model.Todo

internal class DeleteTodoResponseHandler(
    private val todo: Todo,
    private val repository: RealPelraRenRepository
) : (Unit?) -> Unit {
    override fun invoke(unit: Unit?) {
        val currentDate = todo.currentDate
        val someday = todo.listId
        // Date wins over list; a missing cache entry or null value throws.
        val liveData = if (currentDate != null)
            repository.calendarCache[CalendarKey(todo.workspaceId, currentDate)]!!
        else if (someday != null)
            repository.somedayCache[SomedayKey(todo.workspaceId, someday)]!!
        else
            error("todo without currentDate or listIf")

        // Renumbers survivors from 0, e.g. deleting position 1 of [0,1,2] gives [0,1].
        val updated = liveData.value!!.filter { it.id != todo.id }.mapIndexed { index, t ->
            t.copy(position = index)
        }
        liveData.postValue(updated)
        // The original currentDate is passed, so a someday to-do sends null, and the widget
        // receives exactly the list that was posted.
        repository.updateWidget(todo.currentDate, updated)
    }
}
