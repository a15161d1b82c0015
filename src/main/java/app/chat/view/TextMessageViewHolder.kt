/*
 * Binds a text chat message, or a typing indicator, into a message bubble. bind runs three steps
 * in order: first the body or the animated loading dots, then the author name and avatar, then the
 * bubble shape and margins from the neighbouring items. The last step can hide the name that the
 * second step showed, so the order matters. The adapter also calls showTypingDots on recycle.
 */
package app.chat.view

import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.binding.ChatItemMessageBinding
import app.view.ext.hide
import app.view.ext.makeInvisible
import app.view.ext.setAnimatedDrawable
import app.view.ext.setMarginsDp
import app.view.ext.show
import app.view.ext.stopAnimation
import chat.ui.AuthorUi
import chat.ui.ChatEventUi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.presentation.extensions.linkifyWithoutFromHtml
import com.melvinia.beacon.ui.R

internal class TextMessageViewHolder(
    private val containerView: View
) : BaseChatViewHolder(containerView) {

    private val binding: ChatItemMessageBinding =
        ChatItemMessageBinding.bind(containerView)

    /**
     * The dots are stopped and hidden before the message is revealed. The body is linkified and
     * LinkMovementMethod is set so that links in the text respond to taps.
     */
    private fun showText(text: String) {
        binding.chatItemLoadingDots.stopAnimation(hideView = true)
        binding.chatItemMessage.show()
        binding.chatItemMessage.text = text.linkifyWithoutFromHtml()
        binding.chatItemMessage.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Stops the loading dots animation.
     */
    fun showTypingDots() {
        binding.chatItemLoadingDots.stopAnimation(hideView = true)
    }

    /**
     * The indicator hides the message view and starts the animated dots drawable. showText undoes
     * both, so a recycled holder can switch between the two types in either direction.
     */
    private fun showTypingIndicator() {
        binding.chatItemMessage.hide()
        binding.chatItemLoadingDots.show()
        binding.chatItemLoadingDots.setAnimatedDrawable(R.drawable.hs_beacon_loading_dots, true)
    }

    fun bind(event: ChatEventUi) {
        // Only the isTypingMessage type gets the indicator; every other type shows getBody().
        if (event.getType() == ChatEventType.isTypingMessage) {
            showTypingIndicator()
        } else {
            showText(event.getBody())
        }

        bindAuthorInfo(event.getAuthor())
        bindMessage(event)
    }

    private fun bindMessage(event: ChatEventUi) {
        // After a line item, the top margin is zeroed and the avatar shown. This branch leaves the
        // bubble background and the name as bindAuthorInfo and earlier binds set them.
        if (event.isPreviousMessageLineItem()) {
            binding.chatItemRootContainer.setMarginsDp(top = 0)
            binding.chatItemAuthorAvatar.show()
        } else {
            setupViewDependingOnPreviousMessage(
                binding.chatItemRootContainer,
                event.isPreviousFromSameAuthor(),
                {
                    applyMiddleBubble(event.hasNextFromSameAuthor())
                },
                {
                    applyInitialBubble(event.hasNextFromSameAuthor())
                })
        }
    }

    /**
     * Run-start branch: the initial drawable is used if the same author posts next; otherwise a
     * single message gets the normal drawable. The avatar is shown in both cases.
     */
    private fun applyInitialBubble(isNextFromSameAuthor: Boolean) {
        binding.chatItemBubble.background =
            if (isNextFromSameAuthor) {
                ContextCompat.getDrawable(
                    binding.chatItemRootContainer.context,
                    R.drawable.hs_beacon_agent_chat_initial_bubble_bg
                )
            } else {
                ContextCompat.getDrawable(
                    binding.chatItemRootContainer.context,
                    R.drawable.hs_beacon_agent_chat_normal_bubble_bg
                )
            }

        binding.chatItemAuthorAvatar.show()
    }

    /**
     * Continuation branch: the name is hidden and the avatar made invisible. Because bindMessage
     * runs after bindAuthorInfo, this hide overrides a name shown by bindAuthorName. The middle
     * drawable is used while the run goes on, and the normal one for its last message.
     */
    private fun applyMiddleBubble(isNextFromSameAuthor: Boolean) {
        binding.chatItemAuthorName.hide()
        binding.chatItemAuthorAvatar.makeInvisible()
        binding.chatItemBubble.background =
            if (isNextFromSameAuthor) {
                ContextCompat.getDrawable(
                    binding.chatItemRootContainer.context,
                    R.drawable.hs_beacon_agent_chat_middle_bubble_bg
                )
            } else {
                ContextCompat.getDrawable(
                    binding.chatItemRootContainer.context,
                    R.drawable.hs_beacon_agent_chat_normal_bubble_bg
                )
            }
    }

    /**
     * System authors get a name line and initials only. Any other author has the name hidden and
     * shows a photo or initials.
     */
    private fun bindAuthorInfo(author: AuthorUi) {
        with(binding) {
            if (author.isSystem()) {
                bindAuthorName(author)
            } else {
                chatItemAuthorName.hide()
                chatItemAuthorAvatar.renderAvatarOrInitials(author.getInitials(), author.getPhoto())
            }
        }
    }

    private fun bindAuthorName(author: AuthorUi) {
        with(binding) {
            // A null or empty display name hides the name line rather than leaving a blank row.
            if (author.getDisplayName().isNullOrEmpty()) {
                chatItemAuthorName.hide()
            } else {
                chatItemAuthorName.show()
                chatItemAuthorName.text = author.getDisplayName()
            }

            chatItemAuthorAvatar.renderInitials(author.getInitials())
        }
    }
}
