/*
 * Builds the settings screen as a view. It inflates the layout, sends every tap to a
 * SettingsViewModel call, and redraws itself whenever the view model's state emits. Control flows
 * one way: user actions go to the view model, and the view changes only through renderState, which
 * resets the switches, accent colours, colour picker row and theme label from each new
 * SettingsState. The host must be an AppCompatActivity that also serves as the LifecycleOwner,
 * since both the view model and the observation depend on it. It should also forward onResume and
 * onBackPressed.
 */
package com.pelraren.settings

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.switchmaterial.SwitchMaterial
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.model.BeaconScreens
import com.melvinia.beacon.ui.BeaconActivity
import com.pelraren.R
import com.pelraren.view.BottomNavigationView
import com.pelraren.view.ColorTheme
import com.pelraren.view.DarkModeSetting
import com.pelraren.view.TxDxView
import com.pelraren.view.isDarkMode
import com.pelraren.view.launchUrl
import com.pelraren.view.withAlpha
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsView(context: AppCompatActivity) : FrameLayout(context), TxDxView {
    /**
     * Resolved lazily through Koin from the activity, so this view uses the activity's view model
     * instance rather than owning one.
     */
    private val viewModel: SettingsViewModel by context.viewModel()

    private val flyingCatSwitch: SwitchMaterial
    private val hideCompletedTodosSwitch: SwitchMaterial
    private val logoutButton: TextView
    private val bottomNavigation: BottomNavigationView
    private val username: TextView
    private val colorPickerViews: List<ImageView>
    private val themeLayout: ViewGroup
    private val themeValue: TextView

    init {
        inflate(context, R.layout.settings_view, this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            viewModel.closeTapped()
        }
        toolbar.setOnMenuItemClickListener {
            viewModel.closeTapped()
            true
        }

        flyingCatSwitch = findViewById(R.id.enable_flying_cat)
        hideCompletedTodosSwitch = findViewById(R.id.hide_completed_todos)

        logoutButton = findViewById(R.id.log_out)

        bottomNavigation = findViewById(R.id.bottom_navigation)
        // Bottom tabs only report taps to the view model; the Settings tab is marked selected
        // because this screen is always Settings.
        bottomNavigation.todayButton.setOnClickListener { viewModel.todayTapped() }
        bottomNavigation.somedayButton.setOnClickListener { viewModel.somedayTapped() }
        bottomNavigation.setSelection(BottomNavigationView.BottomNavSelection.Settings)

        logoutButton.setOnClickListener { onLogoutTapped() }

        username = findViewById(R.id.username)
        val colorPickerListOne = findViewById<ConstraintLayout>(R.id.color_picker_list_1)
        val colorPickerListTwo = findViewById<ConstraintLayout>(R.id.color_picker_list_2)
        // Ten swatches, five children from each row. Their order here is the index compared with
        // selectedColorIndex and used in state.colors, so the child order in the layout matters.
        colorPickerViews = (0..4).map { colorPickerListOne.getChildAt(it) as ImageView } +
                (0..4).map { colorPickerListTwo.getChildAt(it) as ImageView }

        themeLayout = findViewById(R.id.theme_layout)
        themeValue = findViewById(R.id.theme_value)

        // No state has been rendered yet, so use the default accent color
        val accentColor = resources.getColor(R.color.txdx_red, null)
        bottomNavigation.setBackgroundColor(accentColor)
        context.window?.navigationBarColor = accentColor

        findViewById<TextView>(R.id.app_version).text =
            resources.getString(R.string.app_version_format, "1.19.0")

        findViewById<TextView>(R.id.help_row).setOnClickListener {
            // Suggested articles are cleared before the help search screen opens, so it starts
            // with no overrides.
            Beacon.setOverrideSuggestedArticlesOrLinks(emptyList())
            val options = arrayListOf("mobile")
            BeaconActivity.open(context, BeaconScreens.SEARCH_SCREEN, options)
        }
        findViewById<TextView>(R.id.terms_of_use).setOnClickListener { launchUrl(R.string.url_terms_of_use) }
        findViewById<TextView>(R.id.privacy_policy).setOnClickListener { launchUrl(R.string.url_privacy_policy) }
        findViewById<TextView>(R.id.delete_account).apply {
            // Adds underlining on top of the existing paint flags instead of replacing them.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener { launchUrl(R.string.url_delete_account) }
        }

        findViewById<TextView>(R.id.change_email)
            .setOnClickListener { viewModel.changeEmailTapped() }
        findViewById<TextView>(R.id.change_password)
            .setOnClickListener { viewModel.changePasswordTapped() }

        // Observation is registered last so every field is assigned before renderState first runs.
        viewModel.state.observe(context as LifecycleOwner, ::renderState)
    }

    /**
     * Runs on every emission and rebinds all listeners, so their closures always capture the
     * latest workspace id, colours and selection. When workspace is null, only the email and theme
     * row update, and the switches and swatches keep their previous state.
     */
    private fun renderState(state: SettingsState) {
        username.text = state.email
        if (state.workspace != null) {
            setAccentColor(state.selectedColor)

            // The listener is detached before isChecked is set so this programmatic change is not
            // reported back to the view model as a user toggle.
            flyingCatSwitch.setOnCheckedChangeListener(null)
            flyingCatSwitch.isChecked = state.workspace.includeFun
            flyingCatSwitch.setOnCheckedChangeListener(flyingCatSwitchListener(state.workspace.id))
            setSwitchColor(state.selectedColor, flyingCatSwitch, state.workspace.includeFun)

            hideCompletedTodosSwitch.setOnCheckedChangeListener(null)
            hideCompletedTodosSwitch.isChecked = state.hideCompletedTodos
            hideCompletedTodosSwitch.setOnCheckedChangeListener { _, checked -> viewModel.hideCompletedTodosChecked(checked) }
            setSwitchColor(state.selectedColor, hideCompletedTodosSwitch, state.hideCompletedTodos)

            colorPickerViews.forEachIndexed { index, colorPickerView ->
                if (index == state.selectedColorIndex) {
                    colorPickerView.setImageResource(R.drawable.ic_baseline_favorite_24)
                } else {
                    colorPickerView.setImageDrawable(null)
                }
                // The last swatch, index 9, opens a free colour picker seeded with the current
                // swatch instead of choosing a preset. Indexes 0 to 8 pick state.colors[index], so
                // colors needs at least nine entries.
                if (index == colorPickerViews.lastIndex) {
                    colorPickerView.setOnClickListener {
                        val view = LayoutInflater.from(context).inflate(R.layout.color_picker, null, false)
                        val colorPickerView = view.findViewById<ColorPickerView>(R.id.color_picker)
                        colorPickerView.setColor(state.selectedColor.swatch)
                        AlertDialog.Builder(context, R.style.AlertDialog_Overlay)
                            .setView(view)
                            .setPositiveButton(R.string.action_save) { _, _ ->
                                viewModel.colorSelected(state.workspace.id, colorPickerView.getColor())
                            }
                            .show()
                    }
                } else {
                    colorPickerView.setOnClickListener {
                        viewModel.colorSelected(state.workspace.id, state.colors[index])
                    }
                }
            }
        }

        // Rebound on each render so the dialog preselects the setting from the newest state.
        themeLayout.setOnClickListener { launchThemeDialog(state.darkModeSetting) }
        themeValue.setText(
            when (state.darkModeSetting) {
                DarkModeSetting.Light -> R.string.appearance_light
                DarkModeSetting.Dark -> R.string.appearance_dark
                DarkModeSetting.SystemDefault -> R.string.appearance_system_auto
            }
        )
    }

    private fun setAccentColor(colorTheme: ColorTheme) {
        // Applies the workspace theme to both the bottom bar and the system navigation bar,
        // replacing the default accent set during init.
        bottomNavigation.setColorTheme(colorTheme)
        (context as? AppCompatActivity)?.window?.navigationBarColor = colorTheme.botBarBg
    }

    private fun setSwitchColor(colorTheme: ColorTheme, switchMaterial: SwitchMaterial, checked: Boolean) {
        // When checked, the thumb uses uiControlColor in dark mode and swatch in light mode, and
        // the track uses the same colour at half alpha. When unchecked, the thumb is white over a
        // half-alpha gray track in either mode.
        if (checked) {
            val tintColor = if (resources.isDarkMode()) {
                colorTheme.uiControlColor
            } else {
                colorTheme.swatch
            }
            switchMaterial.thumbTintList = ColorStateList.valueOf(tintColor)
            switchMaterial.trackTintList = ColorStateList.valueOf(tintColor.withAlpha(0.5f))
        } else {
            switchMaterial.thumbTintList = ColorStateList.valueOf(Color.WHITE)
            switchMaterial.trackTintList = ColorStateList.valueOf(Color.GRAY.withAlpha(0.5f))
        }
    }

    private fun launchThemeDialog(currentSetting: DarkModeSetting) {
        // The three labels must stay in DarkModeSetting declaration order. currentSetting.ordinal
        // preselects a row, and values()[which] maps a tap back to a setting, so tapping the
        // second row yields values()[1].
        AlertDialog.Builder(context, R.style.AlertDialog_Overlay)
            .setTitle(R.string.theme)
            .setSingleChoiceItems(
                arrayOf(
                    resources.getString(R.string.appearance_light),
                    resources.getString(R.string.appearance_dark),
                    resources.getString(R.string.appearance_system_auto)
                ),
                currentSetting.ordinal
            ) { dialog, which ->
                viewModel.darkModeSettingUpdated(DarkModeSetting.values()[which])
                // Choosing an item saves and closes in one step. The neutral button only
                // dismisses, with no change.
                dialog.dismiss()
            }
            .setNeutralButton(R.string.cancel) { _, _ -> }
            .show()
    }

    /**
     * Returns true to mark back as handled; the view model decides where navigation goes.
     */
    override fun onBackPressed(): Boolean {
        viewModel.closeTapped()
        return true
    }

    /**
     * Refetches the account each time the screen resumes, and the result arrives through state and
     * renderState.
     */
    override fun onResume() {
        viewModel.refreshAccount()
    }

    /**
     * The workspace id is fixed when the listener is built at render time, so a toggle reports
     * against the workspace that was shown.
     */
    private fun flyingCatSwitchListener(workspaceId: Long): (CompoundButton, Boolean) -> Unit =
        { _, isSelected -> viewModel.flyingCatSelected(workspaceId, isSelected) }

    /**
     * Logout goes straight to the view model with no confirmation dialog in this view.
     */
    private fun onLogoutTapped() {
        viewModel.logoutTapped()
    }
}
