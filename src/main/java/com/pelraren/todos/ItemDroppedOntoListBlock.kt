package com.pelraren.todos

import com.pelraren.api.model.SomedayList
import com.pelraren.api.model.Todo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// Repositions the todo within its own list or moves it to the target list, then reports the result.
internal class ItemDroppedOntoListBlock(
    private val oldTodo: Todo,
    private val list: SomedayList,
    private val model: TodosViewModel,
    private val syncBannerJob: Job
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The copy differs from oldTodo only in listId and a cleared note; it is used only for a
        // cross-list move.
        val newTodo = oldTodo.copy(
            currentDate = null,
            listId = list.id
        )
        val moveTodoResult = if (oldTodo.listId == newTodo.listId) {
            model.repo.repositionTodo(oldTodo, 0)
        } else {
            model.repo.moveTodo(oldTodo, newTodo)
        }.toErrorOrNull()
        // The banner job is cancelled before the state update, so a banner not yet shown never
        // appears after the result is in.
        syncBannerJob.cancel()
        model.updateState(ItemDroppedOntoListResultUpdate(moveTodoResult))
    }
}
