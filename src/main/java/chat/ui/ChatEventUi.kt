/*
 * Represents a text-style chat event for display. It forwards its id, type, status, author and
 * grouping flags to BaseChatEventUi and keeps its own copies for equality. Body, createdAt and the
 * previous-line-item flag exist only here and are not passed to the base class. Equality covers
 * all ten constructor fields, whereas the inherited matches compares only a subset.
 */
package chat.ui

import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType

class ChatEventUi(
    private val eventId: String,
    private val eventType: ChatEventType,
    private val eventStatus: ChatEventStatus,
    private val body: String,
    private val createdAt: String,
    private val eventIsPreviousMessageFromSameAuthor: Boolean,
    private val eventIsNextMessageFromSameAuthor: Boolean,
    private val isPreviousMessageLineItem: Boolean,
    private val eventAuthor: AuthorUi,
    private val eventIsUpdatingATypingMessage: Boolean
) : BaseChatEventUi(
    eventId,
    eventType,
    eventStatus,
    eventAuthor,
    eventIsUpdatingATypingMessage,
    eventIsPreviousMessageFromSameAuthor,
    eventIsNextMessageFromSameAuthor
) {

    fun getBody(): String = body

    /**
     * Returns the same value as the inherited isNextFromSameAuthor, since both come from the same
     * constructor argument.
     */
    fun hasNextFromSameAuthor(): Boolean = eventIsNextMessageFromSameAuthor

    fun isPreviousMessageLineItem(): Boolean = isPreviousMessageLineItem

    /**
     * Only another ChatEventUi can be equal. A media item with the same id is never equal to this
     * one, even when the inherited matches would accept it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatEventUi) return false

        if (eventId != other.eventId) return false
        if (eventType != other.eventType) return false
        if (eventStatus != other.eventStatus) return false
        if (body != other.body) return false
        if (createdAt != other.createdAt) return false
        if (eventIsPreviousMessageFromSameAuthor != other.eventIsPreviousMessageFromSameAuthor) return false
        if (eventIsNextMessageFromSameAuthor != other.eventIsNextMessageFromSameAuthor) return false
        if (isPreviousMessageLineItem != other.isPreviousMessageLineItem) return false
        if (eventAuthor != other.eventAuthor) return false
        if (eventIsUpdatingATypingMessage != other.eventIsUpdatingATypingMessage) return false

        return true
    }

    /**
     * Folds fields in the same order as equals, with booleans adding 1 or 0. For example, two
     * events differing only in isPreviousMessageLineItem hash exactly 961 (31 squared) apart,
     * because two more fields are folded in after it.
     */
    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + eventType.hashCode()
        result = 31 * result + eventStatus.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (if (eventIsPreviousMessageFromSameAuthor) 1 else 0)
        result = 31 * result + (if (eventIsNextMessageFromSameAuthor) 1 else 0)
        result = 31 * result + (if (isPreviousMessageLineItem) 1 else 0)
        result = 31 * result + eventAuthor.hashCode()
        result = 31 * result + (if (eventIsUpdatingATypingMessage) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ChatEventUi(eventId=$eventId, eventType=$eventType, eventStatus=$eventStatus, body=$body, " +
                "createdAt=$createdAt, eventIsPreviousMessageFromSameAuthor=$eventIsPreviousMessageFromSameAuthor, " +
                "eventIsNextMessageFromSameAuthor=$eventIsNextMessageFromSameAuthor, " +
                "isPreviousMessageLineItem=$isPreviousMessageLineItem, eventAuthor=$eventAuthor, " +
                "eventIsUpdatingATypingMessage=$eventIsUpdatingATypingMessage)"
    }

}
