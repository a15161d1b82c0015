package com.pelraren.todos

/**
 * Shows the sync banner while a recurring delete is pending.
 */
internal object TodosViewModelDeleteRecurringTodoTappedSyncBannerJobClosure1x1 : (TodosState) -> TodosState {

    override fun invoke(it: TodosState) = it.copy(showSyncBanner = true)
}
