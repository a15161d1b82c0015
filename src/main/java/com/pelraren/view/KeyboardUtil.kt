/*
 * Shows or hides the soft keyboard through InputMethodManager; both do nothing when the service is
 * unavailable.
 */
package com.pelraren.view

import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.dismissKeyboard() {
    // Hides by the token of the window this view is attached to, with no extra flags.
    context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Focuses the view first, since the input method only opens for the focused view.
 */
fun View.showKeyboard() {
    requestFocus()
    context.getSystemService(InputMethodManager::class.java)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
