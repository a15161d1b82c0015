/*
 * Derives the toolbar palette from one primary color. Setting the primary also computes a darker
 * variant and a readable text color, so the three values change together. The initial primary
 * comes from the datastore config when that config is valid, and otherwise from a default color
 * resource.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import app.view.ext.isLight
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.presentation.extensions.parseColor
import com.melvinia.beacon.ui.R

internal class ToolbarColors(context: Context, datastore: BeaconDatastore) : ColorScheme {

    private val darkTextColor =
        ContextCompat.getColor(context, R.color.hs_beacon_toolbar_text_dark)

    private val lightTextColor =
        ContextCompat.getColor(context, R.color.hs_beacon_toolbar_text_light)

    /**
     * These fields hold 0 until init assigns primaryColor, which goes through setPrimaryColor.
     */
    private var text: Int = 0
    override fun getTextColor() = text

    private var primary: Int = 0
    override fun getPrimaryColor() = primary
    override fun setPrimaryColor(value: Int) {
        primary = value
        primaryDark = darken(value)
        text = pickTextColor(value)
    }

    private var primaryDark: Int = 0
    override fun getPrimaryDarkColor() = primaryDark

    init {
        val configWithOverrides = datastore.configWithOverrides
        primaryColor = if (configWithOverrides.isValid()) {
            configWithOverrides.display.color.parseColor()
        } else {
            ContextCompat.getColor(context, R.color.hs_beacon_default_color_primary)
        }
    }

    /**
     * A light primary gets the dark text resource and a dark primary gets the light one, which
     * keeps the text readable.
     */
    private fun pickTextColor(primaryColor: Int): Int {
        return if (primaryColor.isLight) {
            darkTextColor
        } else {
            lightTextColor
        }
    }

    /**
     * Subtracts 30 from each color channel and clamps at 0, keeping alpha. For example, 0xFF4080C0
     * becomes 0xFF2262A2, and a channel value of 20 becomes 0.
     */
    private fun darken(color: Int): Int {
        val a = Color.alpha(color)
        val min10 = 30
        var r = Color.red(color)
        var g = Color.green(color)
        var b = Color.blue(color)

        r -= min10
        if (r < 0) {
            r = 0
        }

        g -= min10
        if (g < 0) {
            g = 0
        }

        b -= min10
        if (b < 0) {
            b = 0
        }
        return Color.argb(a, r, g, b)
    }
}
