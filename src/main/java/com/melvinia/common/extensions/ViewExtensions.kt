/*
 * Lets view code read colours, strings, drawables, dimensions and plurals straight from a View by
 * handing its context to the Context extension of the same name. Each function only delegates, so
 * the result follows the view's context, including its theme and configuration.
 */
package com.melvinia.common.extensions

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import app.view.ext.dpToPx

/**
 * The view's resources through its context (the Context versions in ContextExtensions).
 */
fun View.color(@ColorRes resId: Int): Int = context.color(resId)

fun View.string(@StringRes resId: Int): String = context.string(resId)

fun View.string(@StringRes resId: Int, vararg formatArgs: Any): String = context.string(resId, *formatArgs)

fun View.drawable(@DrawableRes res: Int): Drawable? = context.drawable(res)

/**
 * The colour resource is turned into a colour value first, because the Context version takes the
 * colour itself.
 */
fun View.tintedDrawable(@DrawableRes drawableId: Int, @ColorRes colorId: Int): Drawable? =
    context.tintedDrawable(drawableId, context.color(colorId))

fun View.getDimensionPixelSize(@DimenRes resId: Int): Int = context.getDimensionPixelSize(resId)

fun View.getDimension(@DimenRes resId: Int): Float = context.getDimension(resId)

fun View.quantityString(@PluralsRes resId: Int, quantity: Int): String = context.quantityString(resId, quantity)

/**
 * formatArgs is spread with * so each argument is passed on separately, not the array as a single
 * value.
 */
fun View.quantityString(@PluralsRes resId: Int, quantity: Int, vararg formatArgs: Any): String =
    context.quantityString(resId, quantity, *formatArgs)

/** A size in dp as pixels (app.view.ext's dpToPx: the system display density). */
val Int.dp: Int get() = dpToPx()
