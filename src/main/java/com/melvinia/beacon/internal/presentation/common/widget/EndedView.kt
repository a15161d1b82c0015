/*
 * Fills one closing panel in several ways. Three variants go through render, which shows this
 * view, sets the header, description and main button, and hides the secondary button.
 * renderChatEndedSuccessfully shows that button again afterwards, so its steps must stay in that
 * order. renderConversationSentSuccessfully sets every field itself and doesn't make the view
 * visible.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.koin.KoinComponent2
import app.ui.StringResolver
import app.ui.binding.EndedViewBinding
import chat.ui.AuthorUi
import com.melvinia.common.extensions.layoutInflater
import java.text.DateFormat
import java.util.Date
import org.koin.core.component.inject
import app.view.ext.setVisible

/** What a screen shows when its conversation is over: the message was sent, or the chat ended. */
internal class EndedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), KoinComponent2 {

    private val strings: StringResolver by inject()
    private val binding = EndedViewBinding.inflate(layoutInflater, this, true)

    /**
     * The view's visibility is left to the caller here.
     */
    fun renderConversationSentSuccessfully(showPreviousMessages: Boolean, onNewMessage: () -> Unit, onPreviousMessages: () -> Unit) {
        binding.endedHeaderText.text = strings.messageConfirmationText()
        binding.endedDescriptionText.text = strings.responseTimeText()
        binding.endedReturnHomeButton.text = strings.startConversationLabel()
        binding.endedReturnHomeButton.setOnClickListener { onNewMessage() }
        binding.endedSecondaryButton.text = strings.previousMessagesLabel()
        binding.endedSecondaryButton.setVisible(showPreviousMessages)
        binding.endedSecondaryButton.setOnClickListener { onPreviousMessages() }
    }

    /** Nobody took the chat: the customer gets an email reply, and can see previous messages. */
    fun renderChatWasNotAssigned(onPreviousMessages: () -> Unit) {
        // The main button leads to previous messages, and there is no secondary button.
        render(strings.chatEndUnassignedHeading(), strings.chatEndUnassignedMessage(), strings.previousMessagesLabel(), onPreviousMessages)
    }

    /** The customer left before an agent came: the question went to the email queue. */
    fun renderAgentNotAssignedUserLeft(onPreviousMessages: () -> Unit) {
        render(strings.chatEndedTitle(), strings.chatEndWaitingText(), strings.previousMessagesLabel(), onPreviousMessages)
    }

    /** The chat ran and ended: who ended it and when; close the screen or start a new chat. */
    fun renderChatEndedSuccessfully(agent: AuthorUi?, date: Date, onClose: () -> Unit, onNewChat: () -> Unit) {
        // Gives the ending time only, in the device locale's short style, such as "3:05 PM".
        val ended = DateFormat.getTimeInstance(DateFormat.SHORT).format(date)
        // With no agent, chatEndedText gets a null name. The time goes in brackets after the text,
        // as in "... (3:05 PM)".
        render(strings.chatEndCalloutHeading(), "${strings.chatEndedText(agent?.getDisplayName())} ($ended)", strings.chatEndCalloutLinkText(), onClose)
        binding.endedSecondaryButton.text = strings.chatButtonLabel()
        binding.endedSecondaryButton.setVisible(true)
        binding.endedSecondaryButton.setOnClickListener { onNewChat() }
    }

    private fun render(header: String, description: String, buttonLabel: String, onButton: () -> Unit) {
        // Makes the whole panel visible, not just its text.
        setVisible(true)
        binding.endedHeaderText.text = header
        binding.endedDescriptionText.text = description
        binding.endedReturnHomeButton.text = buttonLabel
        binding.endedReturnHomeButton.setOnClickListener { onButton() }
        // Hidden so a button from an earlier render doesn't linger; callers that need it show it
        // afterwards.
        binding.endedSecondaryButton.setVisible(false)
    }
}
