/*
 * The three dark mode choices, whose names are stored as preference strings.
 */
package com.pelraren.view

enum class DarkModeSetting {
    Light,
    Dark,
    SystemDefault
}
