/*
 * Tints a drawable by drawing the colour over its opaque pixels with SRC_ATOP, replacing any
 * earlier colour filter.
 */
package app.view.ext

import android.graphics.drawable.Drawable
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

fun Drawable.tint(color: Int) {
    colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
}
