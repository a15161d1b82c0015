/*
 * Bundles the theme and dark-mode flag passed to updateAppWidget.
 */
package com.pelraren.widget

import com.pelraren.view.ColorTheme

data class WidgetColorScheme(val colorTheme: ColorTheme, val darkMode: Boolean)
