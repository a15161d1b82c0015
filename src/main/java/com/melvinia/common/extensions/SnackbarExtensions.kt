/*
 * Shows Material snackbars from a View or an Activity, and adds actions to them. Each resource-id
 * overload resolves its string and forwards to the String overload. The String overload builds the
 * snackbar, optionally anchors it to the target view, sets the animation mode, runs the caller's
 * block and only then shows it. Because the block runs before show(), actions added inside it
 * through Snackbar.action are already set when the snackbar appears.
 */
package com.melvinia.common.extensions

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

fun View.snack(
    @StringRes messageRes: Int,
    length: Int = Snackbar.LENGTH_LONG,
    isAnchor: Boolean = false,
    animationMode: Int = Snackbar.ANIMATION_MODE_SLIDE,
    f: Snackbar.() -> Unit = {}
): Snackbar {
  val message = resources.getString(messageRes)
  return this.snack(message, length, isAnchor, animationMode, f)
}

fun View.snack(
    message: String,
    length: Int = Snackbar.LENGTH_LONG,
    isAnchor: Boolean = false,
    animationMode: Int = Snackbar.ANIMATION_MODE_SLIDE,
    f: Snackbar.() -> Unit = {}
): Snackbar {
  val snack = Snackbar.make(this, message, length)
  // With isAnchor, the snackbar is anchored to the same view it was made from.
  if (isAnchor) {
    snack.setAnchorView(this)
  }
  snack.setAnimationMode(animationMode)
  // The configuration block must run before show() so its settings apply to the first display. The
  // returned snackbar is already showing.
  snack.f()
  snack.show()

  return snack
}

fun Snackbar.action(@StringRes actionRes: Int, color: Int? = null, listener: (View) -> Unit) {
  val action = this.view.resources.getString(actionRes)
  this.action(action, color, listener)
}

fun Snackbar.action(action: String, color: Int? = null, listener: (View) -> Unit) {
  setAction(action) { listener(it) }
  // A null color leaves the action text color as it was.
  color?.let { setActionTextColor(it) }
}

fun Activity.snack(
    @StringRes messageRes: Int,
    view: View? = null,
    length: Int = Snackbar.LENGTH_LONG,
    isAnchor: Boolean = false,
    animationMode: Int = Snackbar.ANIMATION_MODE_SLIDE,
    f: Snackbar.() -> Unit = {}
): Snackbar? {
  val message = getString(messageRes)
  return snack(message, view, length, isAnchor, animationMode, f)
}

fun Activity.snack(
    message: String,
    view: View? = null,
    length: Int = Snackbar.LENGTH_LONG,
    isAnchor: Boolean = false,
    animationMode: Int = Snackbar.ANIMATION_MODE_SLIDE,
    f: Snackbar.() -> Unit = {}
): Snackbar? {
  // Falls back to the window's root view when no target view is given
  return (view ?: window.decorView.rootView)?.let { targetView ->
    val snack = Snackbar.make(targetView, message, length)
    // This follows the same order as the View overload: anchor, animation, block, then show.
    if (isAnchor) {
      snack.setAnchorView(targetView)
    }
    snack.setAnimationMode(animationMode)
    snack.f()
    snack.show()
    snack
  }
}
