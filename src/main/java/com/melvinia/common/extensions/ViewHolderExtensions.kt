/*
 * Resource lookups for a RecyclerView view holder. Each function forwards its arguments unchanged
 * to the like-named extension on itemView and returns that result. Lookup behaviour is therefore
 * decided by those itemView functions, not here.
 */
package com.melvinia.common.extensions

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.ViewHolder.color(@ColorRes resId: Int): Int {
  return itemView.color(resId)
}

fun RecyclerView.ViewHolder.string(@StringRes resId: Int): String {
  return itemView.string(resId)
}

fun RecyclerView.ViewHolder.string(@StringRes resId: Int, vararg formatArgs: Any): String {
  // The spread operator passes each format argument on separately. Without it, the whole array
  // would arrive as one argument.
  return itemView.string(resId, *formatArgs)
}

/**
 * The nullable result comes straight from itemView.drawable.
 */
fun RecyclerView.ViewHolder.drawable(@DrawableRes res: Int): Drawable? {
  return itemView.drawable(res)
}

fun RecyclerView.ViewHolder.tintedDrawable(@DrawableRes drawableId: Int, @ColorRes colorId: Int): Drawable? {
  return itemView.tintedDrawable(drawableId, colorId)
}

fun RecyclerView.ViewHolder.getDimensionPixelSize(@DimenRes resId: Int): Int {
  return itemView.getDimensionPixelSize(resId)
}

fun RecyclerView.ViewHolder.getDimension(@DimenRes resId: Int): Float {
  return itemView.getDimension(resId)
}

fun RecyclerView.ViewHolder.quantityString(@PluralsRes resId: Int, quantity: Int): String {
  return itemView.quantityString(resId, quantity)
}

fun RecyclerView.ViewHolder.quantityString(@PluralsRes resId: Int, quantity: Int, vararg formatArgs: Any): String {
  // formatArgs is spread here as well, so each value reaches itemView.quantityString as its own
  // argument.
  return itemView.quantityString(resId, quantity, *formatArgs)
}
