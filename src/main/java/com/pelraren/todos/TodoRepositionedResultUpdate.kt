/*
 * Replaces the state's error outright, so passing null clears any earlier error event.
 */
package com.pelraren.todos

import com.pelraren.view.SingleLiveEvent

/**
 * Hides the sync banner and attaches the given error event to the state in one copy.
 */
internal class TodoRepositionedResultUpdate(private val error: SingleLiveEvent<String>?) : (TodosState) -> TodosState {
	override fun invoke(it: TodosState): TodosState =
		it.copy(showSyncBanner = false, error = error)
}
