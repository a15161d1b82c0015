/*
 * Reducer that turns the sync banner on while a delete runs.
 */
package com.pelraren.todos

internal object DeleteTappedSyncBannerUpdate : (TodosState) -> TodosState {

    override fun invoke(it: TodosState) = it.copy(showSyncBanner = true)
}
