/*
 * Shows an email field with a save button that hands the typed text to the caller.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.koin.KoinComponent2
import app.ui.StringResolver
import app.ui.binding.EmailPromptBinding
import com.melvinia.common.extensions.layoutInflater
import org.koin.core.component.inject

/** Asks for the email the previous conversations belong to. */
internal class EmailPromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), KoinComponent2 {

    /**
     * Resolved through Koin the first time it is read.
     */
    private val strings: StringResolver by inject()
    private val binding = EmailPromptBinding.inflate(layoutInflater, this, true)

    fun render(invalidEmail: Boolean, onSave: (String) -> Unit) {
        binding.emailPromptText.text = strings.confirmEmailToViewError()
        binding.emailPromptInputLayout.hint = strings.emailLabel()
        // takeIf gives null when the email is valid, which clears any earlier error.
        binding.emailPromptInputLayout.error = strings.emailValidationError().takeIf { invalidEmail }
        // The text is read when the button is clicked, and null text is passed as an empty string.
        // Each render replaces the listener.
        binding.saveEmailButton.setOnClickListener { onSave(binding.emailPromptEditText.text?.toString().orEmpty()) }
    }
}
