/*
 * Thin wrappers over Context and View for resources, theme attributes, layout inflation, the
 * clipboard and window measurements. Most of them pass straight through to Resources,
 * ContextCompat or LayoutInflater. screenWidth and screenHeight read displaySize, which on API 30+
 * subtracts system bar insets from the window bounds, while realDisplaySize keeps the full bounds.
 */
package com.melvinia.common.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

val android.view.View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

fun Context.color(@ColorRes resId: Int) = ContextCompat.getColor(this, resId)

fun Context.string(@StringRes resId: Int): String = getString(resId)

fun Context.string(@StringRes resId: Int, vararg formatArgs: Any): String {
    return getString(resId, *formatArgs)
}

fun Context.quantityString(@PluralsRes resId: Int, quantity: Int): String {
    return resources.getQuantityString(resId, quantity)
}

fun Context.quantityString(
    @PluralsRes resId: Int,
    quantity: Int,
    vararg formatArgs: Any
): String {
    return resources.getQuantityString(resId, quantity, *formatArgs)
}

fun Context.drawable(@DrawableRes res: Int): Drawable? {
    return ContextCompat.getDrawable(this, res)
}

fun Context.tintedDrawable(@DrawableRes drawableId: Int, tint: Int): Drawable? {
    return drawable(drawableId)?.let {
        // mutate() stops the tint from spreading to other drawables loaded from the same resource,
        // which share constant state.
        DrawableCompat.setTint(it.mutate(), tint)
        it
    }
}

fun Context.getThemeAttr(@AttrRes attrId: Int): TypedValue? {
    val typedValue = TypedValue()

    // With resolveRefs set to true, an attribute that points at another resource is followed to
    // its final value. An attribute that cannot be resolved yields null.
    if (theme.resolveAttribute(attrId, typedValue, true)) {
        return typedValue
    }

    return null
}

/**
 * When attachView is true the result is the parent's last child, so a layout that adds several
 * children returns only the final one.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> Context.inflate(
    @LayoutRes res: Int,
    parent: ViewGroup,
    attachView: Boolean = true
): T {
    val view = layoutInflater.inflate(res, parent, attachView)
    // When attached, the inflater returns the parent, so the newly added child is returned instead.
    return (if (attachView) parent.getChildAt(parent.childCount - 1) else view) as T
}

fun Context.getDimensionPixelSize(@DimenRes resId: Int): Int {
    return resources.getDimensionPixelSize(resId)
}

fun Context.getDimension(@DimenRes resId: Int): Float {
    return resources.getDimension(resId)
}

/**
 * Both read displaySize, so each call queries the WindowManager again, and on API 30+ the result
 * excludes the system bars.
 */
fun Context.screenWidth(): Int = displaySize.x
fun Context.screenHeight(): Int = displaySize.y

@Deprecated(
    message = "This accesses private dimen so should be avoided.",
    replaceWith = ReplaceWith("ViewAppCompat View.OnApplyWindowInsetsListener")
)
@Suppress("DiscouragedApi")
fun Context.statusBarHeight(): Int {
    // getIdentifier returns 0 when no such resource exists, and that case maps to a height of 0.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else {
        0
    }
}

fun Context.addToClipboard(text: String) {
    val clipboard = ContextCompat.getSystemService(this, ClipboardManager::class.java)
    // The label only describes the clip. If the clipboard service is unavailable, nothing is
    // copied.
    val clip = ClipData.newPlainText("Copied text", text)
    clipboard?.setPrimaryClip(clip)
}

val Context.isDarkModeOn: Boolean
    get() = resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/**
 * The cast throws if the service lookup returns null.
 */
fun Context.windowManager() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

val Context.displaySize: Point
    get() {
        val display = windowManager()
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                val windowMetrics = display.currentWindowMetrics
                // getInsetsIgnoringVisibility counts the system bars even while they are hidden,
                // so the size stays the same in immersive mode. For example, bounds of 1080x2400
                // with a 63 top inset and a 126 bottom inset give 1080x2211.
                val insets = windowMetrics.windowInsets
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                val bounds = windowMetrics.bounds
                Point(
                    bounds.width() - insets.left - insets.right,
                    bounds.height() - insets.top - insets.bottom
                )
            }
            else -> {
                val metrics = DisplayMetrics()
                @Suppress("DEPRECATION")
                display.defaultDisplay.getMetrics(metrics)
                Point(metrics.widthPixels, metrics.heightPixels)
            }
        }
    }

val Context.realDisplaySize: Point
    get() {
        val display = windowManager()
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                val windowMetrics = display.currentWindowMetrics
                val bounds = windowMetrics.bounds
                // The full window bounds are returned with no inset subtraction, so the system bar
                // areas are included.
                Point(bounds.width(), bounds.height())
            }
            else -> {
                val metrics = DisplayMetrics()
                @Suppress("DEPRECATION")
                display.defaultDisplay.getRealMetrics(metrics)
                Point(metrics.widthPixels, metrics.heightPixels)
            }
        }
    }
