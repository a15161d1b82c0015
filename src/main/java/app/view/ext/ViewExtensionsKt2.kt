/*
 * View helpers for visibility, fades, dp/px conversion, margins, snackbars, throttled clicks and
 * the soft keyboard. Each fade sets the view's final visibility in its end and cancel callbacks.
 * Fade-outs finish through hide or makeInvisible, and fade-ins finish through show, which also
 * restores alpha to 1.
 */
package app.view.ext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.inputmethod.InputMethodManager

import androidx.annotation.ColorInt
import androidx.annotation.IntRange

import app.ui.ClickThrottler

import com.google.android.material.snackbar.Snackbar

fun View.crossFade(
  hiding: View,
  invisibleAfter: Boolean,
  @IntRange(from = 0) startDelay: Long
) {

  // Both views animate with the same system short duration and start delay, so one appears while
  // the other disappears.
  val durationMs = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

  fun onEnd() {
    if (invisibleAfter) hiding.makeInvisible() else hiding.hide()
  }

  this.apply {
    alpha = 0f
    visibility = View.VISIBLE

    // animate() returns the view's reused animator, and setListener(null) clears any listener left
    // by an earlier fade. Otherwise that listener could hide this view when the animation ends.
    animate()
      .alpha(1f)
      .setStartDelay(startDelay)
      .setDuration(durationMs)
      .setListener(null)
  }

  // If the animation is cancelled, hiding still ends INVISIBLE, which keeps its layout space, or
  // GONE.
  hiding.animate()
    .alpha(0f)
    .setStartDelay(startDelay)
    .setDuration(durationMs)
    .setListener(object : AnimatorListenerAdapter() {
      override fun onAnimationCancel(animation: Animator) {
        onEnd()
      }

      override fun onAnimationEnd(animation: Animator) {
        onEnd()
      }
    })
}

/**
 * The result is truncated. For example, 10 at density 2.75 gives 27.5, which becomes 27. The
 * density comes from system resources, not from the view's context.
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun View.makeInvisible() {
  visibility = View.INVISIBLE
}

// Weighted brightness of the color compared against a fixed threshold
val @receiver:ColorInt Int.isLight: Boolean
  get() = (Math.rint(
    (219 * Color.red(this) +
        522 * Color.green(this) +
        49 * Color.blue(this)) / 1000.0
  ) >= 128 + 10)

fun View.fadeIn(
  fadeIn: Boolean = true, durationMs: Long? = null,
  @IntRange(from = 0) startDelay: Long = 0,
  translationOffset: Float = 0f
) {
  if (fadeIn) {
    val duration =
      durationMs ?: context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

    this.alpha = 0f
    this.visibility = View.VISIBLE

    // The view first drops by the offset and then animates back by the same amount. With an offset
    // of 20, y goes from 100 to 120 and returns to 100.
    if (translationOffset != 0f) {
      this.y = this.y + translationOffset
    }

    this.animate()
      .alpha(1f)
      .setStartDelay(startDelay)
      .translationYBy(-translationOffset)
      .setDuration(duration)
      .setListener(null)
      .setListener(object : AnimatorListenerAdapter() {
        // A cancelled fade-in still leaves the view visible at full alpha.
        override fun onAnimationCancel(animation: Animator) {
          show()
        }

        override fun onAnimationEnd(animation: Animator) {
          show()
        }
      })
  } else {
    this.hide()
  }
}

fun View.fadeOut(
  durationMs: Long? = null,
  @IntRange(from = 0) startDelay: Long = 0,
  invisibleAfter: Boolean = false,
  action: (() -> Unit)? = null
): ViewPropertyAnimator? {

  val duration =
    durationMs ?: context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

  // A GONE view returns null and its action never runs.
  if (this.visibility == View.GONE) return null

  // Alpha is forced to 1 before fading, whatever its current value.
  val alpha = 1f

  alpha.let {
    this.alpha = it

    fun onEnd() {
      // The action runs before the visibility change, on cancel as well as on end.
      action?.invoke()

      if (invisibleAfter) this.makeInvisible() else this.hide()
    }

    return this.animate()
      .setStartDelay(startDelay)
      .alpha(0f)
      .setDuration(duration)
      .setListener(
        object : AnimatorListenerAdapter() {
          override fun onAnimationCancel(animation: Animator) {
            onEnd()
          }

          override fun onAnimationEnd(animation: Animator) {
            onEnd()
          }
        }
      )
  }
}

/**
 * Truncates the same way dpToPx does.
 */
fun Int.pxToDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()

fun View.hide() {
  visibility = View.GONE
}

fun View.setMarginsDp(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
  // Views whose params are not MarginLayoutParams are left unchanged. Null arguments keep the
  // existing margin, and the existing params object is changed in place.
  if (this.layoutParams is ViewGroup.MarginLayoutParams) {
    val params = this.layoutParams as ViewGroup.MarginLayoutParams
    left?.let { params.leftMargin = it.dpToPx() }
    top?.let { params.topMargin = it.dpToPx() }
    right?.let { params.rightMargin = it.dpToPx() }
    bottom?.let { params.bottomMargin = it.dpToPx() }
  }
}

fun View.setVisible(visible: Boolean) {
  if (visible) show() else hide()
}

fun View.showSnackbar(
  message: String,
  length: Int = Snackbar.LENGTH_LONG
) {
  Snackbar.make(this, message, length).show()
}

fun View.throttledClick(delayMillis: Long = 1000L, action: (View) -> Unit) {
  // The throttler is created once and shared by every click on this listener. Calling this again
  // installs a new throttler.
  val throttler = ClickThrottler(delayMillis)
  setOnClickListener { throttler.throttle { action(this@throttledClick) } }
}

fun View.resetAlpha() {
  alpha = 1f
}

fun View.show() {
  visibility = View.VISIBLE
  // Fades leave alpha at 0, so showing the view must restore full opacity.
  resetAlpha()
}

fun View.showKeyboard() {
  context.getSystemService(Context.INPUT_METHOD_SERVICE).run {
    (this as InputMethodManager).showSoftInput(
      this@showKeyboard,
      InputMethodManager.SHOW_IMPLICIT
    )
  }
}

fun View.hideKeyboard() {
  context.getSystemService(Context.INPUT_METHOD_SERVICE).run {
    (this as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
  }
}
