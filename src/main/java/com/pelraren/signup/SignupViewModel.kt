package com.pelraren.signup

import androidx.lifecycle.viewModelScope
import com.pelraren.AppViewModel
import com.pelraren.repo.LoginRepository
import com.pelraren.view.SingleLiveEvent
import com.pelraren.view.TxDxViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class SignupViewModel(
    private val repo: LoginRepository,
    private val appViewModel: AppViewModel
) : TxDxViewModel<SignupState>() {

    override fun initialState() = SignupState()

    fun signup(username: String, password: String) {
        // Set synchronously before the coroutine starts, so the overlay shows before the request
        // begins.
        mutableState.value = SignupState(true)
        viewModelScope.launch {
            val response = repo.signUp(username, password)
            // fold takes the failure handler first, which receives the message and an optional
            // code.
            response.fold(::onSignupFailed, ::onSignupSuccess)
        }
    }

    private fun onSignupSuccess(responseUser: Unit) {
        mutableState.value = SignupState(false)
        appViewModel.toTodos()
    }

    private fun onSignupFailed(message: String, code: Int?) {
        Timber.e("signup failed: $message : $code")
        mutableState.value = SignupState(false, SingleLiveEvent(message))
    }

    fun logIn() {
        appViewModel.toLogin()
    }

}
