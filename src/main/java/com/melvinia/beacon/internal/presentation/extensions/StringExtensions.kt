/*
 * Fills a name placeholder in labels and parses colour strings from the config.
 */
package com.melvinia.beacon.internal.presentation.extensions

import android.graphics.Color

/**
 * Puts the name into a label's "{{ name }}" placeholder; a null label stays null.
 */
internal fun String?.formatName(name: String?): String? = this?.replace(NAME_PLACEHOLDER, name.orEmpty())

/**
 * Both overloads erase to the same JVM signature, and the distinct JVM name keeps them from
 * clashing.
 */
@JvmName("formatNameOf")
internal fun String.formatName(name: String?): String = replace(NAME_PLACEHOLDER, name.orEmpty())

/**
 * Spaces inside the braces are optional, so "{{name}}" and "{{ name }}" both match. A null name
 * removes the placeholder.
 */
private val NAME_PLACEHOLDER = Regex("\\{\\{\\s*name\\s*\\}\\}")

/**
 * A config colour such as "#32a8d9" (the '#' may be left out) as a colour int.
 */
internal fun String.parseColor(): Int = Color.parseColor(if (startsWith("#")) this else "#$this")
