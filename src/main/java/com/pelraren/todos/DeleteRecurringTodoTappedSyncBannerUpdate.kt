/*
 * Reducer that only turns showSyncBanner on, copying every other field.
 */
package com.pelraren.todos

/**
 * Shows the sync banner while a recurring delete is pending.
 */
internal object DeleteRecurringTodoTappedSyncBannerUpdate : (TodosState) -> TodosState {

    override fun invoke(it: TodosState) = it.copy(showSyncBanner = true)
}
