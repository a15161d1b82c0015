/*
 * A bar whose buttons call back to the screen that renders it.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ui.binding.ComposerBottomBarBinding
import com.melvinia.common.extensions.layoutInflater
import app.view.ext.setVisible

/** The bar under a message or reply: attach a file (when allowed) and send. */
internal class BeaconComposerBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = ComposerBottomBarBinding.inflate(layoutInflater, this, true)

    /**
     * Each render replaces both click listeners. When attachments are not allowed, the attach
     * button is hidden, though its listener is still set.
     */
    fun render(allowAttachments: Boolean, onPick: () -> Unit, onSend: () -> Unit) {
        binding.addAttachment.setVisible(allowAttachments)
        binding.addAttachment.setOnClickListener { onPick() }
        binding.sendButton.setOnClickListener { onSend() }
    }
}
