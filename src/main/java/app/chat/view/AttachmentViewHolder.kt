/*
 * Renders one attachment chat item from a ChatMediaUi. bind fills the file name and its tap
 * handler, then bindAttachmentStatus switches between a downloading look and a ready look.
 * bindAttachment then styles the bubble and avatar from the authors of the neighbouring items. All
 * view access goes through the ChatItemBinding created once per holder, so each bind must reset
 * every view it touches, because the holder is reused for other items.
 */
package app.chat.view

import android.view.View
import androidx.core.content.ContextCompat
import app.koin.KoinComponent2
import app.ui.ClickThrottler
import app.ui.binding.ChatItemBinding
import app.view.ext.hide
import app.view.ext.makeInvisible
import app.view.ext.show
import chat.ui.ChatMediaUi
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentStatus
import com.melvinia.beacon.ui.R

internal class AttachmentViewHolder(
    private val containerView: View,
    private val onOpenAttachment: (ChatMediaUi) -> Unit,
    private val throttler: ClickThrottler = ClickThrottler()
) : BaseChatViewHolder(containerView), KoinComponent2 {

    private val binding = ChatItemBinding.bind(containerView)

    /**
     * Only the Downloading status gives the loading look; every other status falls through to the
     * ready look.
     */
    private fun bindAttachmentStatus(status: ChatAttachmentStatus) {
        when (status) {
            ChatAttachmentStatus.Downloading -> showAttachmentDownloading()
            else -> showAttachmentReady()
        }
    }

    /**
     * While downloading, the name is disabled and the icon gives way to the loader.
     * showAttachmentReady sets the same three views the other way, so whichever of the two runs
     * last decides all of them.
     */
    private fun showAttachmentDownloading() {
        binding.bubbleContent.attachmentName.isEnabled = false
        binding.bubbleContent.attachmentIcon.makeInvisible()
        binding.bubbleContent.downloadingLoader.show()
    }

    private fun showAttachmentReady() {
        binding.bubbleContent.attachmentName.isEnabled = true
        binding.bubbleContent.attachmentIcon.show()
        binding.bubbleContent.downloadingLoader.hide()
    }

    private fun bindAttachment(event: ChatMediaUi) {
        setupViewDependingOnPreviousMessage(
            binding.chatItemRootContainer,
            event.isPreviousFromSameAuthor(),
            {
                // Continuation branch: the avatar is made invisible. The bubble uses the middle
                // drawable when the same author also posts next, and the normal one otherwise.
                binding.chatItemAuthorAvatar.makeInvisible()

                binding.bubble.background =
                    ContextCompat.getDrawable(
                        binding.chatItemRootContainer.context,
                        if (event.hasNextFromSameAuthor()) {
                            R.drawable.hs_beacon_agent_chat_middle_bubble_bg
                        } else {
                            R.drawable.hs_beacon_agent_chat_normal_bubble_bg
                        }
                    )
            },
            {
                // Run-start branch: the initial bubble is used whatever follows, and the author's
                // photo or initials are rendered before the avatar is shown.
                binding.bubble.background =
                    ContextCompat.getDrawable(
                        binding.chatItemRootContainer.context,
                        R.drawable.hs_beacon_agent_chat_initial_bubble_bg
                    )

                binding.chatItemAuthorAvatar.apply {
                    renderAvatarOrInitials(event.getAuthor().getInitials(), event.getAuthor().getPhoto())
                    show()
                }
            })
    }

    fun bind(event: ChatMediaUi) {
        binding.bubbleContent.attachmentName.text = event.getName()
        // This listener is set on every bind and replaces the one from any earlier item, so a
        // recycled holder opens the event it now shows. Taps go through the throttler's throttle
        // call instead of calling onOpenAttachment directly.
        binding.bubbleContent.attachmentName.setOnClickListener {
            throttler.throttle {
                onOpenAttachment(event)
            }
        }

        bindAttachmentStatus(event.getAttachmentStatus())
        bindAttachment(event)
    }
}
