/*
 * Shows a line-item chat event by putting the event's body into the row's text view; it sets no
 * spacing or click listeners.
 */
package app.chat.view

import android.view.View
import app.ui.binding.ChatItemLineItemBinding
import chat.ui.ChatEventUi

internal class LineItemViewHolder(private val containerView: View) : BaseChatViewHolder(containerView) {

    private val binding: ChatItemLineItemBinding = ChatItemLineItemBinding.bind(containerView)

    fun bind(event: ChatEventUi) {
        binding.lineItemText.setText(event.getBody())
    }
}
