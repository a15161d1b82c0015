/*
 * Reports whether the current configuration is in night mode. Only UI_MODE_NIGHT_YES gives true;
 * undefined or any other masked value counts as light.
 */
package com.pelraren.view

import android.content.res.Configuration
import android.content.res.Resources

fun Resources.isDarkMode(): Boolean {
    return when (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_NO -> {
            false
        }
        Configuration.UI_MODE_NIGHT_YES -> {
            true
        }
        Configuration.UI_MODE_NIGHT_UNDEFINED -> {
            false
        }
        else -> {
            false
        }
    }
}
