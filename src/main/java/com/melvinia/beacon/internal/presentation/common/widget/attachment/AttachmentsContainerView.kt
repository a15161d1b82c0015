/*
 * A vertical list of attachment rows that is rebuilt on every render. Each row shows the file name
 * and its size and passes taps to the open or remove callback.
 */
package com.melvinia.beacon.internal.presentation.common.widget.attachment

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.conversation.ui.Attachment
import app.ui.binding.AttachmentItemBinding
import com.melvinia.common.extensions.layoutInflater

/** The attachments of a message or reply: one row each (name, size), tap to open, delete to remove. */
internal class AttachmentsContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun render(attachments: List<Attachment>, onClick: (Attachment) -> Unit, onRemove: (Attachment) -> Unit) {
        // Old rows go first, so the view shows exactly the given list. An empty list leaves it
        // empty.
        removeAllViews()
        attachments.forEach { attachment ->
            val row = AttachmentItemBinding.inflate(layoutInflater, this, true)
            row.attachmentFileName.text = attachment.nameWithExtension
            // The size in bytes becomes a short localized text in units such as kB or MB.
            row.attachmentItemFileSize.text = android.text.format.Formatter.formatShortFileSize(context, attachment.documentFileCompat.size)
            row.root.setOnClickListener { onClick(attachment) }
            // The delete button has its own listener, so a tap on it removes the attachment
            // instead of opening it.
            row.attachmentsItemDelete.setOnClickListener { onRemove(attachment) }
        }
    }
}
