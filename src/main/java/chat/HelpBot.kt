/*
 * Every method is a single forwarded TypingIndicatorSender call that suspends until it completes;
 * handleAgentLeft passes the agent's name on as the text.
 */
package chat

import app.chat3.TypingIndicatorSender

/**
 * The chat's help bot: its messages to the customer when something goes wrong or an agent leaves
 * (TypingIndicatorSender writes them into the chat).
 */
internal class HelpBot(private val sender: TypingIndicatorSender) {
    suspend fun sendGeneralErrorMessage() = sender.sendWaitingMessage()

    suspend fun handleAgentLeft(agentName: String) = sender.sendText(agentName)

    suspend fun handleCustomerInactivity() = sender.sendAgentLeftMessage()
}
