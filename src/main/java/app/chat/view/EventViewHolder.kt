/*
 * Shows an unfurled media item as a title and description inside a chat bubble. It then picks the
 * bubble background from whether the neighbouring items share the author. bind fills the text and
 * hands both author flags to bindRootContainer, which delegates to the base-class layout helper.
 */
package app.chat.view

import android.view.View
import androidx.core.content.ContextCompat
import app.ui.binding.ChatItemUnfurledBinding
import chat.ui.ChatUnfurledMediaUi
import com.melvinia.beacon.ui.R

internal class EventViewHolder(private val containerView: View) :
    BaseChatViewHolder(containerView) {

    private val binding = ChatItemUnfurledBinding.bind(containerView)

    fun bind(event: ChatUnfurledMediaUi) {
        binding.run {
            chatItemUnfurledTitle.text = event.getTitle()
            chatItemUnfurledDescription.text = event.getDescription()
            bindRootContainer(event.isPreviousFromSameAuthor(), event.isNextFromSameAuthor())
        }
    }

    /**
     * Only the continuation branch looks at the next item. The other branch always uses the
     * initial bubble, and no avatar views are touched in this holder.
     */
    private fun bindRootContainer(isPreviousFromSameAuthor: Boolean, isNextFromSameAuthor: Boolean) {
        setupViewDependingOnPreviousMessage(
            binding.chatItemRootContainer,
            isPreviousFromSameAuthor,
            {
                applyBubble(isNextFromSameAuthor)
            },
            {
                binding.chatItemBubble.background =
                    ContextCompat.getDrawable(
                        binding.chatItemRootContainer.context,
                        R.drawable.hs_beacon_agent_chat_initial_bubble_bg
                    )
            })
    }

    /**
     * With isNextFromSameAuthor true the middle drawable is chosen; with false, the normal
     * drawable that ends the visual run.
     */
    private fun applyBubble(isNextFromSameAuthor: Boolean) {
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
}
