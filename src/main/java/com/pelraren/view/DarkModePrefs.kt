/*
 * Stores the light, dark or follow-system choice in a private preferences file and applies it
 * app-wide through AppCompatDelegate. Setting darkModeSetting only saves the choice, so call
 * updateDarkMode afterwards for it to take effect.
 */
package com.pelraren.view

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import timber.log.Timber

class DarkModePrefs(context: Context) {
    companion object {
        private const val prefDarkModeSetting = "darkModeSetting"
    }

    private val prefs = context.getSharedPreferences("darkmode", Context.MODE_PRIVATE)

    var darkModeSetting: DarkModeSetting
        get() {
            // A missing key gives SystemDefault. valueOf throws if the stored text no longer names
            // a constant, so renaming a constant breaks values saved earlier.
            val setting = prefs.getString(prefDarkModeSetting, DarkModeSetting.SystemDefault.name)!!

            return DarkModeSetting.valueOf(setting)
        }
        set(value) {
            prefs.edit().putString(prefDarkModeSetting, value.name).apply()
        }

    fun updateDarkMode() {
        val setting = darkModeSetting
        val nightMode = when (setting) {
            DarkModeSetting.Light -> AppCompatDelegate.MODE_NIGHT_NO
            DarkModeSetting.Dark -> AppCompatDelegate.MODE_NIGHT_YES
            DarkModeSetting.SystemDefault -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        Timber.d("Setting night mode setting: $setting : $nightMode")
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }
}
