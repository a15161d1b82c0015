/*
 * Shows a customer's non-image attachment and switches its row between a sent look and a failed
 * look based on the event's status. bind sets the name, then bindFailed or bindSent sets click
 * listeners, name colour, status text and bubble background. Each path overwrites what the other
 * sets, which matters because a recycled holder keeps its old listeners and styles. The top margin
 * comes from setupViewDependingOnPreviousMessage, and its callbacks pick the bubble drawable. A
 * failed row reports clicks to attachmentUploadFailsListener, and a sent row opens the attachment
 * through the throttler.
 */
package app.chat.view

import android.view.View
import androidx.core.content.ContextCompat
import app.koin.KoinComponent2
import app.ui.ClickThrottler
import app.ui.StringResolver
import app.ui.binding.ChatItemAttachmentBinding
import app.view.ext.hide
import app.view.ext.show
import chat.ui.ChatMediaUi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.ui.R
import org.koin.core.component.inject

/**
 * Loads a regular type of attachment (non-image type ones).
 * Also loads failed ones, for the user to be able to retry.
 */
internal class CustomerAttachmentGenericViewHolder(
    private val containerView: View,
    private val onOpenAttachment: (ChatMediaUi) -> Unit,
    private val attachmentUploadFailsListener: (ChatMediaUi) -> Unit,
    private val throttler: ClickThrottler = ClickThrottler()
) : BaseChatViewHolder(containerView), KoinComponent2 {
    private val binding: ChatItemAttachmentBinding = ChatItemAttachmentBinding.bind(containerView)
    /**
     * Injected lazily through Koin, so it is resolved on the first status text lookup.
     */
    private val viewModel: StringResolver by inject()

    fun bind(event: ChatMediaUi) {
        binding.attachment.attachmentName.text = event.getName()

        // Any status other than FAILED is drawn as sent.
        when (event.getStatus()) {
            ChatEventStatus.FAILED -> bindFailed(event)
            else -> bindSent(event)
        }
    }

    private fun bindStatusText() {
        binding.chatItemStatusText.setText(viewModel.chatAttachmentUploadError())
        binding.chatItemStatusText.show()
    }

    /**
     * Failed rows use the failed drawables: the normal one when continuing an author's run, the
     * initial one when starting it.
     */
    private fun bindFailedBubble(event: ChatMediaUi) {
        setupViewDependingOnPreviousMessage(
            container = binding.chatItemRootContainer,
            previousMessageFromSameAuthor = event.isPreviousFromSameAuthor(),
            onMessageNotFromStartOfAuthor = {
                binding.chatItemBubble.background = ContextCompat.getDrawable(
                    binding.chatItemRootContainer.context,
                    R.drawable.hs_beacon_customer_chat_normal_bubble_failed_bg
                )
            },
            onMessageFromStartOfAuthor = {
                binding.chatItemBubble.background = ContextCompat.getDrawable(
                    binding.chatItemRootContainer.context,
                    R.drawable.hs_beacon_customer_chat_initial_bubble_failed_bg
                )
            }
        )
    }

    private fun bindFailed(event: ChatMediaUi) {
        // Both the whole row and the name take the failure click, so a tap anywhere on the bubble
        // reports the failure; these clicks do not pass through the throttler.
        binding.chatItemRootContainer.setOnClickListener {
            onFailsClick(event, it)
        }
        binding.attachment.attachmentName.setOnClickListener {
            onFailsClick(event, it)
        }

        binding.attachment.attachmentName.setTextColor(
            ContextCompat.getColor(
                binding.chatItemRootContainer.context,
                R.color.hs_beacon_chat_end_text_header_color
            )
        )

        bindStatusText()

        bindFailedBubble(event)
    }

    private fun bindNormal(event: ChatMediaUi) {
        setupViewDependingOnPreviousMessage(
            container = binding.chatItemRootContainer,
            previousMessageFromSameAuthor = event.isPreviousFromSameAuthor(),
            onMessageNotFromStartOfAuthor =
            {
                binding.chatItemBubble.background = ContextCompat.getDrawable(
                    binding.chatItemRootContainer.context,
                    R.drawable.hs_beacon_customer_chat_normal_bubble_bg
                )
            },
            onMessageFromStartOfAuthor =
            {
                binding.chatItemBubble.background = ContextCompat.getDrawable(
                    binding.chatItemRootContainer.context,
                    R.drawable.hs_beacon_customer_chat_initial_bubble_bg
                )
            }
        )
    }

    private fun bindSent(event: ChatMediaUi) {
        binding.chatItemStatusText.hide()
        // Clears the row-wide failure listener that a failed bind may have left on this recycled
        // view.
        binding.chatItemRootContainer.setOnClickListener(null)
        binding.attachment.attachmentName.setOnClickListener {
            onMediaClick(event, it)
        }
        binding.attachment.attachmentName.setTextColor(
            ContextCompat.getColor(
                binding.chatItemRootContainer.context,
                R.color.hs_beacon_text_link_color
            )
        )
        bindNormal(event)
    }

    private fun onFailsClick(event: ChatMediaUi, v: View) {
        attachmentUploadFailsListener.invoke(event)
    }

    /**
     * Runs the open callback inside throttler.throttle, unlike the failure click, which calls its
     * listener directly.
     */
    private fun onMediaClick(event: ChatMediaUi, v: View) {
        throttler.throttle {
            onOpenAttachment.invoke(event)
        }
    }
}
