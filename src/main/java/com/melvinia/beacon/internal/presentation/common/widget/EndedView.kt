package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.koin.KoinComponent2
import app.ui.StringResolver
import app.ui.binding.EndedViewBinding
import com.melvinia.common.extensions.layoutInflater
import org.koin.core.component.inject
import views.setVisible

/** What a screen shows when its conversation is over: here, the message was sent. */
internal class EndedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), KoinComponent2 {

    private val strings: StringResolver by inject()
    private val binding = EndedViewBinding.inflate(layoutInflater, this, true)

    fun renderConversationSentSuccessfully(showPreviousMessages: Boolean, onNewMessage: () -> Unit, onPreviousMessages: () -> Unit) {
        binding.endedHeaderText.text = strings.messageConfirmationText()
        binding.endedDescriptionText.text = strings.responseTimeText()
        binding.endedReturnHomeButton.text = strings.startConversationLabel()
        binding.endedReturnHomeButton.setOnClickListener { onNewMessage() }
        binding.endedSecondaryButton.text = strings.previousMessagesLabel()
        binding.endedSecondaryButton.setVisible(showPreviousMessages)
        binding.endedSecondaryButton.setOnClickListener { onPreviousMessages() }
    }
}
