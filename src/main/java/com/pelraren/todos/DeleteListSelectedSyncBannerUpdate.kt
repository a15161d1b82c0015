/*
 * Reducer that only sets showSyncBanner; every other state field is copied unchanged.
 */
package com.pelraren.todos

/**
 * Shows the sync banner while a list delete is pending.
 */
internal object DeleteListSelectedSyncBannerUpdate : (TodosState) -> TodosState {

    override fun invoke(it: TodosState) = it.copy(showSyncBanner = true)
}
