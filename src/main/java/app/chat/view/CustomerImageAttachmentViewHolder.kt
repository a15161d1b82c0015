/*
 * bind picks the image source and loads it, then sets the status text, bubble background and tap
 * action from the event's status. stringResolver comes from the SDK's Koin graph through
 * KoinComponent2.
 */
package app.chat.view

import android.view.View
import app.koin.KoinComponent2
import app.ui.StringResolver
import app.ui.binding.ChatItemCustomerBinding
import app.view.ext.hide
import app.view.ext.loadImageInto
import app.view.ext.show
import chat.ui.ChatMediaUi
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.ui.R
import org.koin.core.component.inject

/**
 * The customer's image, shown from the local file while it has one. A failed upload shows the
 * error and a tap retries it; otherwise a tap opens the image full screen.
 */
internal class CustomerImageAttachmentViewHolder(
    private val containerView: View,
    private val uploadFailsListener: (ChatMediaUi) -> Unit,
    private val onTap: (url: String, v: View) -> Unit
) : BaseChatViewHolder(containerView), KoinComponent2 {

    private val binding = ChatItemCustomerBinding.bind(containerView)
    private val stringResolver: StringResolver by inject()

    fun bind(event: ChatMediaUi) {
        // The local file's uri wins over the remote url, so an event with a local file is shown
        // from the device. The same string, not the url, is later passed to onTap.
        val image = event.getLocalUri()?.toString() ?: event.getUrl()
        binding.imageCustomer.loadImageInto(image, DrawableImageViewTarget(binding.imageCustomer))
        val previousFromSameAuthor = event.isPreviousFromSameAuthor()
        setupViewDependingOnPreviousMessage(binding.itemLayout, previousFromSameAuthor)

        // Both branches set the status text, the bubble background and the click listener, so a
        // recycled row never keeps an earlier event's state. The background's normal or initial
        // variant follows whether the previous message has the same author.
        if (event.getStatus() == ChatEventStatus.FAILED) {
            binding.statusText.text = stringResolver.chatAttachmentUploadError()
            binding.statusText.show()
            binding.chatBubble.setBackgroundResource(
                if (previousFromSameAuthor) R.drawable.hs_beacon_customer_chat_normal_bubble_failed_bg
                else R.drawable.hs_beacon_customer_chat_initial_bubble_failed_bg
            )
            // While the upload has failed, a tap goes to uploadFailsListener instead of opening
            // the image.
            binding.imageCustomer.setOnClickListener { uploadFailsListener(event) }
        } else {
            binding.statusText.hide()
            binding.chatBubble.setBackgroundResource(
                if (previousFromSameAuthor) R.drawable.hs_beacon_customer_chat_normal_bubble_bg
                else R.drawable.hs_beacon_customer_chat_initial_bubble_bg
            )
            binding.imageCustomer.setOnClickListener { onTap(image, it) }
        }
    }
}
