package ext

import android.widget.ImageView
import app.ui.ColorScheme
import app.view.ext.applyImageTint

/** Tints the icon with the Beacon colour; withBackground tints its background instead. */
internal fun ImageView.tint(colors: ColorScheme, withBackground: Boolean) = applyImageTint(colors, withBackground)
