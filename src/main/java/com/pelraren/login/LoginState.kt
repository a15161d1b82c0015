/*
 * Immutable login screen state; the defaults describe an idle, empty, error-free form.
 */
package com.pelraren.login

import com.pelraren.view.SingleLiveEvent

data class LoginState(
  val username: String = "",
  val password: String = "",
  val isLoading: Boolean = false,
  val error: SingleLiveEvent<String>? = null
)
