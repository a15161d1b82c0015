/*
 * The callback keeps no state, so the private constructor and INSTANCE make every caller share one
 * object through instance(). Same-item checks use matches and content checks use equals, so a
 * matching but unequal row is rebound in place.
 */
package app.chat.view

import androidx.recyclerview.widget.DiffUtil
import chat.ui.BaseChatEventUi

/**
 * Rows are the same item while BaseChatEventUi.matches holds (id, status, author, next-author
 * flag, and for attachments the download status); they are redrawn unless fully equal.
 */
internal class ChatItemDiffCallback private constructor() : DiffUtil.ItemCallback<BaseChatEventUi>() {

    override fun areItemsTheSame(oldItem: BaseChatEventUi, newItem: BaseChatEventUi): Boolean =
        oldItem.matches(newItem)

    override fun areContentsTheSame(oldItem: BaseChatEventUi, newItem: BaseChatEventUi): Boolean =
        oldItem == newItem

    companion object {
        private val INSTANCE = ChatItemDiffCallback()

        fun instance(): ChatItemDiffCallback = INSTANCE
    }
}
