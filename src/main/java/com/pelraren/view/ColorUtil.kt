/*
 * Color helpers that work on the RGB bytes of packed ints and ignore their alpha, plus conversion
 * to and from the six-digit hex form of server colors.
 */
package com.pelraren.view

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

fun Int.withAlpha(alpha: Float) =
    Color.argb((alpha * 255).roundToInt(), shr(16) and 0xFF, shr(8) and 0xFF, and(0xFF))

fun String.parseColor(): Int = Color.parseColor("#${this}")

fun Int.toServerColor() =
    String.format(
        "%02x%02x%02x",
        (this.shr(16) and 0xFF), (this.shr(8) and 0xFF), (this and 0xFF))

/**
 * Example: a factor of 0.85 turns lightness 0.5 into 0.575.
 */
fun Int.lighten(lightness: Float): Int {
  val hsl = FloatArray(3)
  ColorUtils.RGBToHSL(shr(16) and 0xFF, shr(8) and 0xFF, and(0xFF), hsl)
  // Scales the distance to full lightness by the given factor
  hsl[2] = 1.0f - (1.0f - hsl[2]) * lightness
  return ColorUtils.HSLToColor(hsl)
}

fun getRedTheme() = redTheme
