/*
 * Maps chat events to RecyclerView view types and builds the matching view holder for each type.
 * getItemViewType returns a layout resource id chosen by event type and author. createViewHolder
 * compares the viewType it receives against those same ids, inflates that layout and wraps it in
 * the holder class for it. Each callback passed to createViewHolder goes only to the holders that
 * use it, and both methods throw IllegalArgumentException for anything outside the known set.
 */
package app.chat.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chat.ui.AuthorUi
import chat.ui.BaseChatEventUi
import chat.ui.ChatEventUi
import chat.ui.ChatMediaUi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.ui.R

class ChatItemViewHolderFactory {

    /**
     * Each branch inflates the layout named by viewType itself, so a holder always gets the layout
     * its view type identifies; a new view type needs a branch here and a return in
     * getItemViewType.
     */
    fun createViewHolder(
        parent: ViewGroup,
        viewType: Int,
        messageFailToDeliverCallback: (ChatEventUi) -> Unit,
        onOpenAttachment: (ChatMediaUi) -> Unit,
        attachmentUploadFailsListener: (ChatMediaUi) -> Unit,
        onTap: (url: String, v: View) -> Unit
    ): RecyclerView.ViewHolder {
        return if (viewType == R.layout.hs_beacon_chat_item_agent_message) {

            TextMessageViewHolder(
                inflateView(
                    viewType,
                    parent
                )
            )

        } else if (viewType == R.layout.hs_beacon_chat_item_customer_message) {

            // Only customer text rows get the delivery-failure callback, which they fire when a
            // failed message is clicked.
            CustomerTextViewHolder(
                inflateView(viewType, parent),
                failsListener = messageFailToDeliverCallback
            )

        } else if (viewType == R.layout.hs_beacon_chat_item_line) {

            LineItemViewHolder(
                inflateView(viewType, parent)
            )

        } else if (viewType == R.layout.hs_beacon_chat_item_agent_attachment_image) {

            AgentImageAttachmentViewHolder(
                inflateView(viewType, parent),
                onTap = onTap
            )

        } else if (viewType == R.layout.hs_beacon_chat_item_agent_attachment_generic) {

            AttachmentViewHolder(
                inflateView(viewType, parent),
                onOpenAttachment = onOpenAttachment
            )

        } else if (viewType == R.layout.hs_beacon_chat_item_agent_unfurled_media) {

            EventViewHolder(
                inflateView(viewType, parent)
            )

        } else if (viewType == R.layout.hs_beacon_chat_item_customer_attachment_image) {

            // Customer image rows get both the upload-failure listener and the tap handler that
            // agent image rows also receive.
            CustomerImageAttachmentViewHolder(
                inflateView(viewType, parent),
                uploadFailsListener = attachmentUploadFailsListener,
                onTap = onTap
            )

        } else if (viewType == R.layout.hs_beacon_chat_item_customer_attachment_generic) {

            CustomerAttachmentGenericViewHolder(
                inflateView(viewType, parent),
                onOpenAttachment = onOpenAttachment,
                attachmentUploadFailsListener = attachmentUploadFailsListener
            )

        } else if (viewType == R.layout.hs_beacon_chat_item_customer_unfurled_media) {

            UnfurledMediaViewHolder(
                inflateView(viewType, parent)
            )

        } else {
            // Reached for any id that getItemViewType does not return, so the two methods must
            // stay in step.
            throw IllegalArgumentException("Unsupported View type")
        }
    }

    fun getItemViewType(event: BaseChatEventUi): Int {
        return when (event.getType()) {

            ChatEventType.message -> if (event.getAuthor().isCustomer()) {
                R.layout.hs_beacon_chat_item_customer_message
            } else {
                R.layout.hs_beacon_chat_item_agent_message
            }

            // Typing indicators reuse the agent message layout whatever their author, so they get
            // TextMessageViewHolder rows.
            ChatEventType.isTypingMessage -> R.layout.hs_beacon_chat_item_agent_message

            ChatEventType.lineItem -> R.layout.hs_beacon_chat_item_line

            // Attachment events must be ChatMediaUi, or this cast throws ClassCastException.
            ChatEventType.attachment -> attachmentViewType(event as ChatMediaUi)

            ChatEventType.unfurledMedia -> unfurledMediaViewType(event.getAuthor())

            else -> throw IllegalArgumentException("Cannot find a view type of this event: ${event.getType()}")
        }
    }

    /**
     * Picks one of four layouts from two flags: for example, a customer event whose isImageUrl is
     * true gets the customer image layout, and an agent event with false gets the agent generic
     * layout.
     */
    private fun attachmentViewType(event: ChatMediaUi): Int {
        return if (event.getAuthor().isCustomer()) {
            when (event.isImageUrl()) {
                true -> R.layout.hs_beacon_chat_item_customer_attachment_image
                else -> R.layout.hs_beacon_chat_item_customer_attachment_generic
            }
        } else {
            when (event.isImageUrl()) {
                true -> R.layout.hs_beacon_chat_item_agent_attachment_image
                else -> R.layout.hs_beacon_chat_item_agent_attachment_generic
            }
        }
    }

    private fun unfurledMediaViewType(author: AuthorUi): Int {
        return if (author.isCustomer()) {
            R.layout.hs_beacon_chat_item_customer_unfurled_media
        } else {
            R.layout.hs_beacon_chat_item_agent_unfurled_media
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds item views itself; passing the parent still
     * lets the layout's root take its layout params from it.
     */
    private fun inflateView(layoutId: Int, group: ViewGroup): View {
        return LayoutInflater.from(group.context)
            .inflate(layoutId, group, false)
    }
}
