/*
 * Builds a ColorStateList from optional per-state colors and keeps only the states whose color is
 * given. The normal color is always present and is matched last.
 */
package com.melvinia.common.extensions

import android.content.res.ColorStateList
import androidx.annotation.ColorInt

@Suppress("MemberVisibilityCanPrivate")
fun colorStateList(
    @ColorInt normalColor: Int,
    @ColorInt checkedColor: Int? = null,
    @ColorInt selectedColor: Int? = null,
    @ColorInt disabledColor: Int? = null,
    @ColorInt pressedColor: Int? = null,
    @ColorInt focusedColor: Int? = null
): ColorStateList {

    // Order matters because a ColorStateList picks the first spec that matches. Disabled outranks
    // pressed, which outranks checked, selected and focused. The empty array matches every state,
    // so it must stay last. For example, setting only pressedColor gives the specs [pressed,
    // empty].
    val states = mapOf<IntArray, Int?>(
        intArrayOf(-android.R.attr.state_enabled) to disabledColor,
        intArrayOf(android.R.attr.state_pressed) to pressedColor,
        intArrayOf(android.R.attr.state_checked) to checkedColor,
        intArrayOf(android.R.attr.state_selected) to selectedColor,
        intArrayOf(android.R.attr.state_focused) to focusedColor,
        intArrayOf() to normalColor
    ).mapNotNull { entry ->
        entry.value?.let { entry.key to it }
    }.toMap()

    val stateArray = states.keys.toTypedArray()
    val colorArray = states.values.toIntArray()

    //noinspection ResourceType
    return ColorStateList(stateArray, colorArray)
}
