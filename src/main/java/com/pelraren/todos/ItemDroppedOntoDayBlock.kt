package com.pelraren.todos

import com.pelraren.api.model.Todo
import com.pelraren.repo.toApiDate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import org.joda.time.LocalDate

internal class ItemDroppedOntoDayBlock(
    private val oldTodo: Todo,
    private val date: LocalDate,
    private val model: TodosViewModel,
    private val syncBannerJob: Job
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Another day: reschedule; same day: move the todo to the top
        val error = if (oldTodo.currentDate != date.toApiDate()) {
            val newTodo = oldTodo.copy(currentDate = date.toApiDate(), listId = null)
            model.repo.moveTodo(oldTodo, newTodo)
        } else {
            model.repo.repositionTodo(oldTodo, 0)
        }.toErrorOrNull()
        // The cancel comes only after the repository call returns, so the banner job spans the
        // whole sync.
        syncBannerJob.cancel()
        model.updateState(ShowMoveError(error))
    }
}
