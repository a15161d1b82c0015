package app.view.ext

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EdgeEffect
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.ColorScheme
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.melvinia.beacon.ui.R

/*
 * Extensions that apply the Beacon theme colors to common views.
 */
internal fun View.applyBackground(
    beaconColors: ColorScheme
) {
    // Both background helpers paint with the scheme's primary colour.
    setBackgroundColor(beaconColors.primaryColor)
}

internal fun ViewGroup.applyBackground(
    beaconColors: ColorScheme
) {
    setBackgroundColor(beaconColors.primaryColor)
}

internal fun Button.applyButtonColors(
    beaconColors: ColorScheme
) {
    // The two colour arrays below pair with these rows by index; the second row matches any state
    // that is not enabled.
    val states = arrayOf(
        intArrayOf(android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_enabled)
    )

    setTextColor(
        ColorStateList(
            states,
            intArrayOf(
                beaconColors.textColor,
                ContextCompat.getColor(context, R.color.hs_beacon_button_disabled_text)
            )
        )
    )
    // Enabled buttons get the primary colour as background tint and the text colour as text;
    // disabled ones fall back to the fixed resource colors.
    setBackgroundTintList(
        ColorStateList(
            states,
            intArrayOf(
                beaconColors.primaryColor,
                ContextCompat.getColor(context, R.color.hs_beacon_button_disabled_bg)
            )
        )
    )

    // Only MaterialButton has an icon tint, and it stays the text colour in every state.
    if (this is MaterialButton) {
        this.setIconTint(ColorStateList.valueOf(beaconColors.textColor))
    }
}

internal fun ImageView.applyImageTint(
    beaconColors: ColorScheme,
    withBackground: Boolean = false
) {
    // With a background the icon takes the text colour over a primary-tinted background, so
    // withBackground needs a background drawable; otherwise the icon itself takes the primary colour.
    if (withBackground) {
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(beaconColors.textColor))
        background.tint(beaconColors.primaryColor)
    } else {
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(beaconColors.primaryColor))
    }
}

internal fun ProgressBar.applyProgressTint(
    beaconColors: ColorScheme
) {
    this.indeterminateTintList = ColorStateList.valueOf(beaconColors.primaryColor)
}

internal fun RecyclerView.applyEdgeEffectColor(beaconColors: ColorScheme) {
    // Replaces any earlier factory; every edge glow created afterwards uses the primary colour.
    edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
        override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
            return EdgeEffect(view.context).apply { color = beaconColors.primaryColor }
        }
    }
}

internal fun TabLayout.applyTabColors(
    beaconColors: ColorScheme
) {
    setSelectedTabIndicatorColor(beaconColors.textColor)
    setBackgroundColor(beaconColors.primaryColor)
    // Unselected tabs use the text colour at alpha 180 of 255, about 71% opaque; the selected tab
    // uses the full text colour.
    setTabTextColors(ColorUtils.setAlphaComponent(beaconColors.textColor, 180), beaconColors.textColor)
}

internal fun TextView.applyTextColor(
    beaconColors: ColorScheme
) {
    setTextColor(beaconColors.textColor)
}

internal fun TextView.applyMutedTextColor(
    beaconColors: ColorScheme
) {
    // Uses the same 180 alpha as unselected tab text, so muted text matches it.
    setTextColor(ColorUtils.setAlphaComponent(beaconColors.textColor, 180))
}

/** Tints the texts shown on the Beacon-coloured header with the scheme's text colour. */
internal object IconTinter {
    fun tint(view: TextView, beaconColors: ColorScheme) = view.applyTextColor(beaconColors)
}
