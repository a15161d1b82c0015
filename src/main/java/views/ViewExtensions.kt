package views

import android.view.View
import android.view.ViewPropertyAnimator
import app.view.ext.crossFade as crossFadeView
import app.view.ext.fadeIn as fadeInView
import app.view.ext.fadeOut as fadeOutView
import app.view.ext.hide as hideView
import app.view.ext.resetAlpha as resetAlphaView
import app.view.ext.setVisible as setVisibleView
import app.view.ext.show as showView
import app.view.ext.throttledClick

// The view helpers under the names and parameters the SDK's views call them with (app.view.ext).

fun View.show() = showView()

fun View.hide() = hideView()

fun View.setVisible(visible: Boolean) = setVisibleView(visible)

fun View.resetAlpha() = resetAlphaView()

fun View.crossFade(hiding: View, invisibleAfter: Boolean, startDelay: Long) =
    crossFadeView(hiding, invisibleAfter, startDelay)

fun View.fadeIn(delay: Long = 0) = fadeInView(startDelay = delay)

/** keepVisible leaves the faded view INVISIBLE (keeping its space) instead of GONE. */
fun View.fadeOut(
    duration: Long? = null,
    delay: Long = 0,
    keepVisible: Boolean = false,
    onDismissFinished: (() -> Unit)? = null
): ViewPropertyAnimator? = fadeOutView(duration, delay, keepVisible, onDismissFinished)

fun View.setThrottledClickListener(listener: (View) -> Unit) = throttledClick(action = listener)
