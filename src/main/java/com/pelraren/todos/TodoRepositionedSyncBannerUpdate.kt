/*
 * Reducer that turns the sync banner on and copies every other field unchanged.
 */
package com.pelraren.todos

/**
 * Stateless, so one shared instance shows the sync banner again.
 */
internal object TodoRepositionedSyncBannerUpdate : (TodosState) -> TodosState {
	override fun invoke(it: TodosState): TodosState =
		it.copy(showSyncBanner = true)
}
