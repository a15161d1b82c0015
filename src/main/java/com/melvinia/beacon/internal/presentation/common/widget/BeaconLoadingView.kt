/*
 * A frame that holds the loading layout.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ui.binding.LoadingViewBinding
import com.melvinia.common.extensions.layoutInflater

/** A centred progress indicator shown while a screen loads. */
internal class BeaconLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    init {
        // Inflated and attached to this frame at construction, so the view needs no setup.
        LoadingViewBinding.inflate(layoutInflater, this, true)
    }
}
