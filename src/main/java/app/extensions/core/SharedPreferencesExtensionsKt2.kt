/*
 * Reads a string preference, giving a default or an empty string when the key is absent or stored
 * as null.
 */
package app.extensions.core

import android.content.SharedPreferences

fun SharedPreferences.getStringOrDefault(key: String, defaultValue: String): String {
    return getString(key, null) ?: defaultValue
}

fun SharedPreferences.getStringOrEmpty(key: String): String {
    return getString(key, null) ?: ""
}
