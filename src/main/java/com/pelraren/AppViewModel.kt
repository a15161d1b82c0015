package com.pelraren

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelraren.api.model.ListSet
import com.pelraren.api.model.SomedayList
import com.pelraren.compose.ComposeListSelection
import com.pelraren.storage.AccountStorage

class AppViewModel constructor(private val accountStorage: AccountStorage) {

    private val internalState by lazy { MutableLiveData<AppState>(initialState()) }
    val state: LiveData<AppState> = internalState

    /**
     * postValue delivers later on the main thread, so these may be called from any thread, while
     * the setValue methods must run on the main thread.
     */
    fun toTodos(initialView: TodosSelection = TodosSelection.RetainSelection) = internalState.postValue(AppState.OnTodos(initialView))
    fun toLanding() = internalState.postValue(AppState.OnLanding)
    fun toSignUp() = internalState.setValue(AppState.OnSignup)
    fun toLogin() = internalState.postValue(AppState.OnLogin)
    fun toSettings() = internalState.setValue(AppState.OnSettings)
    fun toChangeEmail() = internalState.setValue(AppState.OnChangeEmail)
    fun toChangePassword() = internalState.setValue(AppState.OnChangePassword)
    /**
     * Skips the request while compose is already the current state, so repeated triggers do not
     * stack it. A state posted but not yet delivered is not seen here.
     */
    fun toCompose(listSelection: ComposeListSelection) {
        // Only open compose if it is closed.
        if (internalState.value !is AppState.OnComposeTask) {
            internalState.value = AppState.OnComposeTask(listSelection)
        }
    }

    fun toEditList(selectedList: SomedayList?, listSets: List<ListSet>) = internalState.setValue(AppState.OnEditList(selectedList, listSets))

    private fun initialState(): AppState = if (accountStorage.accountToken != null) {
        AppState.OnTodos()
    } else {
        AppState.OnLanding
    }

    /**
     * Recomputes the start screen from the current token, so a cleared token leads back to
     * landing.
     */
    fun reset() = internalState.postValue(initialState())
}
