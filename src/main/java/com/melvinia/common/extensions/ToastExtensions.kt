/*
 * Shows toasts from a Context or a View. The resource-id overloads resolve their string and the
 * View overloads use the view's context. Every path ends in the String overload, which creates the
 * toast, shows it and returns it.
 */
package com.melvinia.common.extensions

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes

fun Context.toast(
    @StringRes messageRes: Int,
    length: Int = Toast.LENGTH_LONG
): Toast {
  val message = getString(messageRes)
  return this.toast(message, length)
}

fun Context.toast(
    message: String,
    length: Int = Toast.LENGTH_LONG
): Toast = Toast.makeText(this, message, length).also {
  it.show()
}

fun View.toast(
    @StringRes messageRes: Int,
    length: Int = Toast.LENGTH_LONG
): Toast = this.context.toast(messageRes, length)

fun View.toast(
    message: String,
    length: Int = Toast.LENGTH_LONG
): Toast = this.context.toast(message, length)
