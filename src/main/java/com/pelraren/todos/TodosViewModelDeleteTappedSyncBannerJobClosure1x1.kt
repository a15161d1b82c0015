package com.pelraren.todos

internal object TodosViewModelDeleteTappedSyncBannerJobClosure1x1 : (TodosState) -> TodosState {

    override fun invoke(it: TodosState) = it.copy(showSyncBanner = true)
}
