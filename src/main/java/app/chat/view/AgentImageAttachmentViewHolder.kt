/*
 * bind wires two taps, starts the Glide load and sets up the avatar. loadImage's target switches
 * between the downloading and error containers as the load starts, fails or finishes. A tap on
 * tapToRetry reruns the same load, and its start hides the error again.
 */
package app.chat.view

import android.graphics.drawable.Drawable
import android.view.View
import app.ui.binding.ChatItemImageBinding
import app.view.ext.hide
import app.view.ext.loadImageInto
import app.view.ext.makeInvisible
import app.view.ext.show
import chat.ui.ChatMediaUi
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * An agent's image: downloading while it loads, an error with "tap to retry" when it fails; a tap
 * on the loaded image opens it full screen.
 */
internal class AgentImageAttachmentViewHolder(
    private val containerView: View,
    private val onTap: (url: String, v: View) -> Unit
) : BaseChatViewHolder(containerView) {

    private val binding = ChatItemImageBinding.bind(containerView)

    fun bind(event: ChatMediaUi) {
        binding.imageAgent.setOnClickListener { onTap(event.getUrl(), it) }
        binding.tapToRetry.setOnClickListener { loadImage(event.getUrl()) }
        loadImage(event.getUrl())

        // The two lambdas are the avatar's two treatments for setupViewDependingOnPreviousMessage:
        // hidden, or drawn from the author's initials and photo.
        setupViewDependingOnPreviousMessage(
            binding.containerView,
            event.isPreviousFromSameAuthor(),
            { binding.chatItemAuthorAvatar.makeInvisible() },
            {
                binding.chatItemAuthorAvatar.renderAvatarOrInitials(event.getAuthor().getInitials(), event.getAuthor().getPhoto())
                binding.chatItemAuthorAvatar.show()
            })
    }

    private fun loadImage(url: String) {
        binding.imageAgent.loadImageInto(url, object : DrawableImageViewTarget(binding.imageAgent) {
            // Each super call lets DrawableImageViewTarget put the placeholder, error or loaded
            // drawable into imageAgent before the containers change.
            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                binding.imageErrorContainer.hide()
                binding.downloadingContainer.show()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                binding.downloadingContainer.hide()
                binding.imageErrorContainer.show()
            }

            // The error container needs no hiding here, because onLoadStarted hid it when this
            // load began.
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                super.onResourceReady(resource, transition)
                binding.downloadingContainer.hide()
            }
        })
    }
}
