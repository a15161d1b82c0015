/*
 * Feeds chat items to a RecyclerView through ListAdapter diffing. The factory maps each item to a
 * view type and builds the matching holder, using the callbacks this adapter was given.
 * onBindViewHolder then dispatches on both the item's class and the holder's class to reach the
 * right bind method. Text holders have their loading-dots animation stopped when recycled.
 */
package app.chat.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import chat.ui.BaseChatEventUi
import chat.ui.ChatEventUi
import chat.ui.ChatMediaUi
import chat.ui.ChatUnfurledMediaUi

internal class MessageListAdapter(
    private val viewHolderFactory: ChatItemViewHolderFactory = ChatItemViewHolderFactory(),
    private val messageFailToDeliverCallback: (ChatEventUi) -> Unit,
    private val mediaClickListener: (ChatMediaUi) -> Unit,
    private val mediaUploadListener: (ChatMediaUi) -> Unit,
    private val imageClickListener: (url: String, View) -> Unit
) : ListAdapter<BaseChatEventUi, RecyclerView.ViewHolder>(ChatItemDiffCallback.instance()) {

    override fun getItemCount(): Int = currentList.size

    /**
     * The view type comes from the factory, so onCreateViewHolder receives that same number and
     * creates a holder that matches the item at this position.
     */
    override fun getItemViewType(position: Int): Int {
        val event = currentList[position]
        return viewHolderFactory.getItemViewType(event)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val chatItem = currentList[position]
        // The when is used as a statement, so an item of any other BaseChatEventUi subtype is
        // skipped with no binding and no error.
        when (chatItem) {
            is ChatEventUi -> bindMessage(holder, chatItem)
            is ChatMediaUi -> bindAttachment(holder, chatItem)
            is ChatUnfurledMediaUi -> bindEvent(holder, chatItem)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return viewHolderFactory.createViewHolder(
                viewType = viewType,
                parent = parent,
                messageFailToDeliverCallback = messageFailToDeliverCallback,
                onOpenAttachment = mediaClickListener,
                attachmentUploadFailsListener = mediaUploadListener,
                onTap = imageClickListener
        )
    }

    /**
     * Stopping the dots animation when a text holder is recycled keeps a typing indicator from
     * running on a holder that will next show a different item.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is TextMessageViewHolder) {
            holder.showTypingDots()
        }
    }

    /**
     * The copy hands submitList a new list instance. ListAdapter ignores a submit of the exact
     * list it already holds, so a caller that mutates and resubmits its own list still gets a
     * diff.
     */
    fun setItems(events: List<BaseChatEventUi>) {
        submitList(events.toList())
    }

    /**
     * A ChatEventUi bound to a holder outside these three types throws IllegalArgumentException.
     */
    private fun bindMessage(holder: RecyclerView.ViewHolder, event: ChatEventUi) {
        when (holder) {
            is TextMessageViewHolder -> holder.bind(event)
            is CustomerTextViewHolder -> holder.bind(event)
            is LineItemViewHolder -> holder.bind(event)
            else -> throw IllegalArgumentException("Unsupported View Holder")
        }
    }

    private fun bindAttachment(holder: RecyclerView.ViewHolder, event: ChatMediaUi) {
        when (holder) {
            is CustomerAttachmentGenericViewHolder -> holder.bind(event)
            is AttachmentViewHolder -> holder.bind(event)
            is AgentImageAttachmentViewHolder -> holder.bind(event)
            is CustomerImageAttachmentViewHolder -> holder.bind(event)
            else -> throw IllegalArgumentException("Unsupported View Holder")
        }
    }

    /**
     * Unlike the two dispatch methods above, a holder outside these two types is left unbound and
     * no exception is thrown.
     */
    private fun bindEvent(holder: RecyclerView.ViewHolder, event: ChatUnfurledMediaUi) {
        when (holder) {
            is EventViewHolder -> holder.bind(event)
            is UnfurledMediaViewHolder -> holder.bind(event)
        }
    }
}
