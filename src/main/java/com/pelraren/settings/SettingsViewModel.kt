/*
 * Backs the settings screen by keeping a SettingsState in step with the stored account and
 * selected workspace and by turning user actions into state changes, navigation or server calls.
 * The account and workspace LiveData feed the two observers, which are registered in init and
 * removed in onCleared, so state follows the storage for as long as the view model lives.
 * Navigation actions hand off to appViewModel, and local preferences are written before the
 * matching state field. Color and fun changes update state at once, then call the repository in
 * viewModelScope and put whatever toErrorOrNull returns into error.
 */
package com.pelraren.settings

import android.graphics.Color
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.pelraren.AppViewModel
import com.pelraren.TodosSelection
import com.pelraren.api.model.PelraRenAccount
import com.pelraren.api.model.Workspace
import com.pelraren.repo.PelraRenRepository
import com.pelraren.storage.AccountStorage
import com.pelraren.storage.LocalStorage
import com.pelraren.view.DarkModePrefs
import com.pelraren.view.DarkModeSetting
import com.pelraren.view.TxDxViewModel
import com.pelraren.view.getTheme
import com.pelraren.view.redTheme
import com.pelraren.view.toServerColor
import kotlinx.coroutines.launch

class SettingsViewModel(
        private val appViewModel: AppViewModel,
        private val accountStorage: AccountStorage,
        private val pelraRenRepository: PelraRenRepository,
        private val darkModePrefs: DarkModePrefs,
        private val localStorage: LocalStorage
) : TxDxViewModel<SettingsState>() {
    /**
     * A null account is ignored, so the last known username and email stay on screen.
     */
    private val accountObserver = Observer<PelraRenAccount?> {
            it?.let {
                updateState { state -> state.copy(username = it.displayName, email = it.email) }
            }
        }

    /**
     * The palette index is recomputed from the current state.colors each time, so a theme whose
     * swatch is not in the palette selects the last entry.
     */
    private val workspaceObserver = Observer<Workspace?> {
            it?.let {
                updateState { state ->
                    val colorTheme = it.colorTheme
                    state.copy(
                            workspace = it,
                            selectedColor = colorTheme,
                            selectedColorIndex =
                                    getSelectedColorIndex(colorTheme.swatch, state.colors)
                    )
                }
            }
        }

    init {
        // observeForever has no lifecycle owner, so these observers stay registered until
        // onCleared removes them.
        accountStorage.account.observeForever(accountObserver)
        accountStorage.selectedWorkspace.observeForever(workspaceObserver)
    }

    /**
     * Both observers must be removed here, because observeForever would otherwise keep updating a
     * cleared view model.
     */
    override fun onCleared() {
        accountStorage.account.removeObserver(accountObserver)
        accountStorage.selectedWorkspace.removeObserver(workspaceObserver)
        super.onCleared()
    }

    // Colors not in the palette fall back to the last entry.
    internal fun getSelectedColorIndex(color: Int, colors: List<Int>) =
            colors.indexOf(color).let {
                // For example, with the ten-color palette a swatch that indexOf cannot find gives
                // -1 and is mapped to lastIndex 9. An empty list would yield -1.
                if (it == -1) {
                    colors.lastIndex
                } else {
                    it
                }
            }

    /**
     * Username and email stay empty, and workspace stays null, until the observers deliver data.
     * Index 0 is paired with redTheme as the starting selection.
     */
    override fun initialState(): SettingsState {
        return SettingsState(
                "",
                "",
                darkModePrefs.darkModeSetting,
                colors = listOf(
                        Color.parseColor("#FFED0C00"),
                        Color.parseColor("#FFE10061"),
                        Color.parseColor("#FFFFCC00"),
                        Color.parseColor("#FF00CF58"),
                        Color.parseColor("#FF00D2A3"),
                        Color.parseColor("#FF000000"),
                        Color.parseColor("#FF2357DC"),
                        Color.parseColor("#FF852CE6"),
                        Color.parseColor("#FF65C7FF"),
                        Color.parseColor("#00000000")),
                selectedColorIndex = 0,
                selectedColor = redTheme,
                hideCompletedTodos = localStorage.hideCompletedTodos,
                workspace = null)
    }

    fun closeTapped() {
        appViewModel.toTodos(TodosSelection.RetainSelection)
    }

    fun todayTapped() {
        appViewModel.toTodos(TodosSelection.ForceToday)
    }

    fun somedayTapped() {
        appViewModel.toTodos(TodosSelection.ForceSomeday)
    }

    fun changeEmailTapped() {
        appViewModel.toChangeEmail()

    }

    fun changePasswordTapped() {
        appViewModel.toChangePassword()
    }

    fun hideCompletedTodosChecked(checked: Boolean) {
        localStorage.hideCompletedTodos = checked
        updateState { it.copy(hideCompletedTodos = checked) }
    }

    fun colorSelected(workspaceId: Long, color: Int) {
        // The selection changes before the server replies and is not rolled back when the call
        // fails; only error is set.
        updateState {
            val colorTheme = getTheme(color.toServerColor())
            it.copy(
                    selectedColor = colorTheme,
                    selectedColorIndex = getSelectedColorIndex(color, it.colors)
            )
        }
        viewModelScope.launch {
            val result = pelraRenRepository.updateWorkspaceColor(workspaceId, color).toErrorOrNull()
            updateState { it.copy(error = result) }
        }
    }

    fun flyingCatSelected(workspaceId: Long, includeFun: Boolean) {
        // Without a loaded workspace the state is left as is, but the server request below is
        // still sent.
        updateState {
            it.workspace?.let {
                it.copy(includeFun = includeFun)
            }?.let { workspace -> it.copy(workspace = workspace) } ?: it
        }
        viewModelScope.launch {
            val result =
                    pelraRenRepository.updateWorkspaceFun(workspaceId, includeFun).toErrorOrNull()
            updateState { it.copy(error = result) }
        }
    }

    fun refreshAccount() {
        viewModelScope.launch {
            // Any refreshed account reaches the screen through accountObserver rather than through
            // a return value.
            accountStorage.refreshAccount(false)
        }
    }

    fun darkModeSettingUpdated(setting: DarkModeSetting) {
        // The setting is stored before updateDarkMode runs.
        darkModePrefs.darkModeSetting = setting
        darkModePrefs.updateDarkMode()
        updateState { it.copy(darkModeSetting = setting) }
    }

    fun logoutTapped() {
        // The account is logged out and caches are cleared before navigating to the landing
        // screen.
        accountStorage.logOut()
        pelraRenRepository.clearCaches()
        appViewModel.toLanding()
    }

}
