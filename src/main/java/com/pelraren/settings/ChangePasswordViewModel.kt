/*
 * Holds the change-password form state: each edit copies one field in and recomputes the
 * validation state, and a save sends the current and new password to the repository only when that
 * state is Ready and no save is running. The reply either flags a wrong current password, posts a
 * one-shot error, or on success clears the saving flag and returns to settings.
 */
package com.pelraren.settings

import androidx.lifecycle.viewModelScope
import com.pelraren.AppViewModel
import com.pelraren.repo.PelraRenRepository
import com.pelraren.view.SingleLiveEvent
import com.pelraren.view.TxDxViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class ChangePasswordViewModel(
  private val appViewModel: AppViewModel,
  private val pelraRenRepository: PelraRenRepository
) : TxDxViewModel<ChangePasswordState>() {

  override fun initialState() = ChangePasswordState()

  fun reset() = updateState { ChangePasswordState() }

  fun editedCurrentPassword(password: String) = updateState { validated(it.copy(currentPassword = password)) }

  fun editedNewPassword(password: String) = updateState { validated(it.copy(newPassword = password)) }

  fun editedConfirmPassword(password: String) = updateState { validated(it.copy(confirmPassword = password)) }

  private fun validated(state: ChangePasswordState) = state.copy(
    passwordValidationState = with(state) {
      // The checks run in this order, so a mismatch shows before the current password is typed:
      // new "ab", confirm "ac" and an empty current password give Mismatch, not NotReady.
      when {
        newPassword.isEmpty() || confirmPassword.isEmpty() -> PasswordValidationState.NotReady
        newPassword != confirmPassword -> PasswordValidationState.Mismatch
        currentPassword.isEmpty() -> PasswordValidationState.NotReady
        else -> PasswordValidationState.Ready
      }
    }
  )

  fun saveTapped() = withState { state ->
    if (state.isSaving || state.passwordValidationState != PasswordValidationState.Ready) {
      Timber.w("Ignoring save tap: saving ${state.isSaving}, ${state.passwordValidationState}")
      return@withState
    }
    // isSaving is set before the launch, so a second tap during the request is stopped by the
    // guard above.
    updateState { it.copy(isSaving = true) }
    viewModelScope.launch {
      pelraRenRepository.changePassword(state.currentPassword, state.newPassword).fold({ message, code ->
        // The server answers 403 when the current password is wrong.
        updateState {
          if (code == 403) it.copy(isSaving = false, passwordValidationState = PasswordValidationState.IncorrectCurrentPassword)
          else it.copy(isSaving = false, error = SingleLiveEvent(message))
        }
      }) {
        updateState { it.copy(isSaving = false) }
        appViewModel.toSettings()
      }
    }
  }

  fun cancelTapped() = appViewModel.toSettings()
}
