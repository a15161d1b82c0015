/*
 * Shows a customer's text message with clickable links and marks it when delivery failed. bind
 * sets the linkified body, then bindWithStatus sets the top margin and either the normal bubble or
 * the failed bubble with status text and a retry click. The normal path hides the status text and
 * clears any retry listener still on a recycled failed row.
 */
package app.chat.view

import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import app.koin.KoinComponent2
import app.ui.ClickThrottler
import app.ui.StringResolver
import app.ui.binding.ChatItemAgentBinding
import app.view.ext.hide
import app.view.ext.show
import chat.ui.ChatEventUi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.presentation.extensions.linkifyWithoutFromHtml
import com.melvinia.beacon.ui.R
import org.koin.core.component.inject

internal class CustomerTextViewHolder(
    private val containerView: View,
    private val failsListener: (ChatEventUi) -> Unit
) : BaseChatViewHolder(containerView), KoinComponent2 {

    private val binding: ChatItemAgentBinding = ChatItemAgentBinding.bind(containerView)
    private val viewModel: StringResolver by inject()
    private val throttler = ClickThrottler(1000L)

    fun bind(event: ChatEventUi) {
        // LinkMovementMethod is needed for links in the linkified text to respond to taps.
        binding.chatMessage.text = event.getBody().linkifyWithoutFromHtml()
        binding.chatMessage.movementMethod = LinkMovementMethod.getInstance()
        bindWithStatus(event)
    }

    private fun bindWithStatus(event: ChatEventUi) {
        // No callbacks are passed, so only the margin changes here; the bubble drawable is chosen
        // afterwards from the same previous-author flag.
        setupViewDependingOnPreviousMessage(binding.chatItemRootContainer, event.isPreviousFromSameAuthor())
        when (event.getStatus()) {
            ChatEventStatus.FAILED -> bindFailed(event)
            else -> setNormalBubble(event.isPreviousFromSameAuthor())
        }
    }

    private fun setNormalBubble(previousFromSameAuthor: Boolean) {
        binding.statusText.hide()
        binding.chatItemRootContainer.setOnClickListener(null)
        val drawableId = if (previousFromSameAuthor) R.drawable.hs_beacon_customer_chat_normal_bubble_bg
        else R.drawable.hs_beacon_customer_chat_initial_bubble_bg

        binding.chatBubble.background = ContextCompat.getDrawable(binding.chatItemRootContainer.context, drawableId)
    }

    private fun bindFailed(event: ChatEventUi) {
        binding.chatItemRootContainer.setOnClickListener {
            onRetryClick(event, it)
        }

        binding.statusText.show()
        binding.statusText.setText(viewModel.chatMessageFailedError())
        // Continuing an author's run uses the normal failed bubble, and starting one uses the
        // initial failed bubble.
        val drawableId = if (event.isPreviousFromSameAuthor()) R.drawable.hs_beacon_customer_chat_normal_bubble_failed_bg
        else R.drawable.hs_beacon_customer_chat_initial_bubble_failed_bg

        binding.chatBubble.background = ContextCompat.getDrawable(binding.chatItemRootContainer.context, drawableId)
    }

    /**
     * The retry reaches failsListener, which the factory wires to its delivery-failure callback,
     * only through the throttler.
     */
    private fun onRetryClick(event: ChatEventUi, v: View) {
        throttler.throttle {
            failsListener.invoke(event)
        }
    }

    companion object

}
