/*
 * Holds the change-password form fields, saving flag, one-shot error and validation result, all
 * empty or unset by default.
 */
package com.pelraren.settings

import com.pelraren.view.SingleLiveEvent

data class ChangePasswordState(
  val isSaving: Boolean = false,
  val error: SingleLiveEvent<String>? = null,
  val currentPassword: String = "",
  val newPassword: String = "",
  val confirmPassword: String = "",
  val passwordValidationState: PasswordValidationState = PasswordValidationState.None
)
