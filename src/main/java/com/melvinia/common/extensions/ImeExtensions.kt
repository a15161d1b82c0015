package com.melvinia.common.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Closes the on-screen keyboard this view's window shows. */
fun View.hideIme() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(windowToken, 0)
}
