/*
 * Binds each ThreadUi to a hs_beacon_item_thread row and passes attachment taps to the callback
 * its owner supplies.
 */
package com.melvinia.beacon.internal.presentation.ui.conversation

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.StringResolver
import app.ui.binding.ThreadItemBinding
import com.melvinia.beacon.internal.data.extensions.relativeTime
import com.melvinia.beacon.internal.domain.model.BeaconAttachment
import com.melvinia.beacon.internal.presentation.extensions.fromHtml
import com.melvinia.beacon.ui.R
import conversation.model.Author
import conversation.model.ThreadUi
import app.view.ext.setVisible

/** The threads of a conversation: author, date, text, attachments (tap to open), unread mark. */
internal class ThreadAdapter(
    private val strings: StringResolver,
    private val onAttachmentClick: (BeaconAttachment) -> Unit
) : RecyclerView.Adapter<ThreadAdapter.Holder>() {

    /**
     * Assigning replaces the whole list and redraws every row.
     */
    var threads: List<ThreadUi> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(val binding: ThreadItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = threads.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ThreadItemBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.hs_beacon_item_thread, parent, false)))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val thread = threads[position]
        val binding = holder.binding
        // Any author other than Author.Customer shows the default agent name, empty initials and
        // no image.
        val author = thread.author as? Author.Customer
        binding.ownerLabel.text = author?.name ?: strings.conversationDefaultAgentName()
        binding.ownerImage.renderAvatarOrInitials(author?.initials.orEmpty(), author?.image)
        binding.threadDate.text = thread.createdAt.relativeTime(strings.justNowLabel())
        // When fromHtml returns null, the body is empty.
        binding.threadBody.text = thread.body.fromHtml() ?: ""
        binding.unreadIndicator.setVisible(!thread.customerViewed)
        // Hidden on every row.
        binding.messageReceived.setVisible(false)
        // A recycled holder still holds the previous thread's attachment views, so they are
        // removed before this thread's are added.
        binding.attachmentsContainer.removeAllViews()
        thread.attachments.forEach { attachment ->
            binding.attachmentsContainer.addView(TextView(binding.root.context).apply {
                text = attachment.filename
                // setPadding takes pixels, so this is 8 px above and below, whatever the screen
                // density.
                setPadding(0, 8, 0, 8)
                setOnClickListener { onAttachmentClick(attachment) }
            })
        }
    }
}
