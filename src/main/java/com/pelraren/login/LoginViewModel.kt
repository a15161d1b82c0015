package com.pelraren.login

import androidx.lifecycle.viewModelScope
import com.pelraren.AppViewModel
import com.pelraren.repo.LoginRepository
import com.pelraren.view.SingleLiveEvent
import com.pelraren.view.TxDxViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class LoginViewModel(
    private val repo: LoginRepository,
    private val appViewModel: AppViewModel
) : TxDxViewModel<LoginState>() {

    override fun initialState(): LoginState {
        return LoginState()
    }

    fun login(username: String, password: String) {
        // Empty input returns before any state change, so no loading state is shown.
        if (username.isEmpty() || password.isEmpty()) return
        mutableState.value = LoginState(isLoading = true)
        viewModelScope.launch {
            val loginResult = repo.logIn(username, password)
            loginResult.fold(::onLoginFailed, ::onLoginSuccess)
        }
    }

    private fun onLoginSuccess(loginResponse: Unit) {
        mutableState.value = LoginState(isLoading = false)
        appViewModel.toTodos()
    }

    private fun onLoginFailed(error: String, statusCode: Int?) {
        Timber.e("Login Failed: $error : $statusCode")
        mutableState.value = LoginState(isLoading = false, error = SingleLiveEvent(error))
    }

    fun signUp() {
        appViewModel.toSignUp()
    }

}
