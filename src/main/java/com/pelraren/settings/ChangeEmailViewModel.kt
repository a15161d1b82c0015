/*
 * Exposes the change-email screen state and keeps its current address in step with the stored
 * account through an observer added in init and removed in onCleared. Edits update the entered
 * address. A save tap sends a changed, non-blank address to the repository, then returns to
 * settings unless the change reported an error.
 */
package com.pelraren.settings

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.pelraren.AppViewModel
import com.pelraren.api.model.PelraRenAccount
import com.pelraren.repo.PelraRenRepository
import com.pelraren.storage.AccountStorage
import com.pelraren.view.TxDxViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class ChangeEmailViewModel(
  private val appViewModel: AppViewModel,
  private val pelraRenRepository: PelraRenRepository,
  private val accountStorage: AccountStorage
) : TxDxViewModel<ChangeEmailState>() {

  /**
   * A null account leaves the last shown address in place rather than clearing it.
   */
  private val accountObserver = Observer<PelraRenAccount?> { account ->
      if (account != null) {
        updateState { it.copy(currentEmailAddress = account.email) }
      }
    }

  init {
    accountStorage.account.observeForever(accountObserver)
  }

  override fun onCleared() {
    accountStorage.account.removeObserver(accountObserver)
    super.onCleared()
  }

  override fun initialState() = ChangeEmailState()

  /**
   * Clears the entered text, saving flag and error but keeps the address already loaded from the
   * account.
   */
  fun reset() = updateState {
    ChangeEmailState().copy(currentEmailAddress = it.currentEmailAddress)
  }

  fun editedEmailAddress(email: String) = updateState {
    it.copy(enteredEmailAddress = email)
  }

  fun saveTapped() = withState { state ->
    if (state.isSaving) {
      Timber.w("Ignoring save tap, already saving.")
      return@withState
    }
    viewModelScope.launch {
      var hitError = false
      // An unchanged or blank entry skips the request and still navigates back; for example,
      // entering only spaces just leaves.
      if (state.enteredEmailAddress != state.currentEmailAddress && state.enteredEmailAddress.isNotBlank()) {
        updateState { it.copy(isSaving = true) }
        pelraRenRepository.changeEmail(state.enteredEmailAddress).toErrorOrNull()?.let { error ->
          updateState {
            hitError = true
            it.copy(isSaving = false, error = error)
          }
        } ?: updateState { it.copy(isSaving = false) }
      }
      // A failed change keeps the user on this screen so the error can be shown.
      if (!hitError) {
        appViewModel.toSettings()
      }
    }
  }

  fun cancelTapped() = appViewModel.toSettings()
}
