package com.pelraren.settings

import com.pelraren.api.model.Workspace
import com.pelraren.view.ColorTheme
import com.pelraren.view.DarkModeSetting
import com.pelraren.view.SingleLiveEvent

/**
 * Immutable state of the settings screen.
 */
data class SettingsState(
    val username: String,
    val email: String,
    val darkModeSetting: DarkModeSetting,
    val colors: List<Int>,
    val selectedColorIndex: Int,
    val selectedColor: ColorTheme,
    val hideCompletedTodos: Boolean,
    val workspace: Workspace?,
    val error: SingleLiveEvent<String?>? = null,
)
