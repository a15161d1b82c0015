/*
 * Reducer that only sets showSyncBanner to true; all other fields are copied.
 */
package com.pelraren.todos

/**
 * Shows the sync banner while a drop onto a day is pending.
 */
internal object ItemDroppedOntoDaySyncBannerUpdate : (TodosState) -> TodosState {

    override fun invoke(it: TodosState) = it.copy(showSyncBanner = true)
}
