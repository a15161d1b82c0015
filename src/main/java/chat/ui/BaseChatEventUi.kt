/*
 * Common base for every chat list item. It holds the id, type, status, author and grouping flags
 * that subclasses pass up through the constructor.
 */
package chat.ui

import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import java.io.Serializable

abstract class BaseChatEventUi constructor(
    private val id: String,
    private val type: ChatEventType,
    private val status: ChatEventStatus,
    private val author: AuthorUi,
    private val isUpdatingTypingMessage: Boolean = false,
    private val previousFromSameAuthor: Boolean = false,
    private val nextFromSameAuthor: Boolean = false
) : Serializable {

    /**
     * This is looser than the subclasses' equals. It ignores type, the previous-author flag and
     * the typing-update flag, and it compares authors only by id. ChatMediaUi adds its attachment
     * status on top of this check.
     */
    open fun matches(other: BaseChatEventUi): Boolean {
        return this.id == other.id && this.status == other.status && this.author.getId() == other.author.getId()
                && nextFromSameAuthor == other.nextFromSameAuthor
    }

    fun getAuthor() = this.author

    fun getId() = this.id

    fun getStatus() = this.status

    fun getType() = this.type

    fun isTypingMessage() = this.type == ChatEventType.isTypingMessage

    fun isNextFromSameAuthor() = this.nextFromSameAuthor

    fun isPreviousFromSameAuthor() = this.previousFromSameAuthor

    fun isUpdatingTypingMessage() = this.isUpdatingTypingMessage
}
