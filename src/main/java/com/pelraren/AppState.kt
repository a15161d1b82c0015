/*
 * Lists the app's screens as a closed set of states, some carrying the data their screen needs, so
 * navigation code can switch over them exhaustively.
 */
package com.pelraren

import com.pelraren.api.model.ListSet
import com.pelraren.api.model.SomedayList
import com.pelraren.compose.ComposeListSelection

sealed class AppState {
    object OnLanding : AppState()
    object OnLogin : AppState()
    object OnSignup : AppState()
    data class OnTodos(val initialView: TodosSelection = TodosSelection.RetainSelection) : AppState()
    object OnSettings : AppState()
    object OnChangeEmail : AppState()
    object OnChangePassword : AppState()
    data class OnComposeTask(
            val listSelection: ComposeListSelection
    ) : AppState()

    data class OnEditList(val selectedList: SomedayList?, val listSets: List<ListSet>) : AppState()
}
