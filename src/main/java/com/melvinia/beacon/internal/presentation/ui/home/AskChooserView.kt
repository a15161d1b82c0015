/*
 * Fills the ask tab from a HomeState.Ask: the agents, fixed labels from the StringResolver, and
 * whether the chat option and the previous messages button appear. render runs again on every home
 * state, so it sets all texts and click listeners each time. Each setOnClickListener replaces the
 * view's earlier listener rather than adding another.
 */
package com.melvinia.beacon.internal.presentation.ui.home

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.koin.KoinComponent2
import app.state.HomeState
import app.ui.StringResolver
import app.ui.binding.AskChooserBinding
import com.melvinia.common.extensions.layoutInflater
import org.koin.core.component.inject
import app.view.ext.setVisible

/** The ask tab: the agents, and the ways to ask (chat when agents are available, a message). */
internal class AskChooserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), KoinComponent2 {

    private val binding = AskChooserBinding.inflate(layoutInflater, this, true)
    private val strings: StringResolver by inject()

    fun render(ask: HomeState.Ask, onChat: () -> Unit, onMessage: () -> Unit, onPreviousMessages: () -> Unit) {
        binding.agentsView.renderAgents(ask.agents)
        binding.chooseChatTitle.text = strings.chatButtonLabel()
        binding.chooseChatDescription.text = strings.chatButtonDescription()
        binding.chooseEmailTitle.text = strings.messageButtonLabel()
        binding.chooseEmailDescription.text = strings.responseTimeText()
        binding.previousMessagesButton.text = strings.previousMessagesLabel()
        // With no chat agents available the chat choice is hidden, leaving the message option.
        binding.chooseChatContainer.setVisible(ask.chatAgentsAvailable)
        // The previous messages button appears only when the state says there are earlier messages
        // to show.
        binding.previousMessagesButton.setVisible(ask.hasPreviousMessages)
        binding.chooseChatLayout.setOnClickListener { onChat() }
        binding.chooseEmailLayout.setOnClickListener { onMessage() }
        binding.previousMessagesButton.setOnClickListener { onPreviousMessages() }
    }
}
