/*
 * Stateless view model (Unit state) that forwards log-in and sign-up requests to the shared
 * AppViewModel.
 */
package com.pelraren.login

import com.pelraren.AppViewModel
import com.pelraren.view.TxDxViewModel

class LandingScreenViewModel(
  private val appViewModel: AppViewModel
) : TxDxViewModel<Unit>() {

  override fun initialState() {}

  fun login() {
    appViewModel.toLogin()
  }

  fun signup() {
    appViewModel.toSignUp()
  }
}
