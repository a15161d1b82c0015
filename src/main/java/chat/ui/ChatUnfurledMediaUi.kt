/*
 * Represents an unfurled-media chat item, with the type fixed to unfurledMedia. It always reports
 * previousFromSameAuthor as true and leaves nextFromSameAuthor and the typing flag at their false
 * defaults. Only title and description have getters. The url, media type, thumbnail, mime and html
 * are held only for equality, hashing and toString.
 */
package chat.ui

import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType

class ChatUnfurledMediaUi(
    private val unfurledMediaId: String,
    private val unfurledMediaStatus: ChatEventStatus,
    private val unfurledMediaAuthorUi: AuthorUi,
    private val url: String,
    private val unfurlMediaType: String,
    private val title: String,
    private val description: String,
    private val thumbnailUrl: String,
    private val mime: String,
    private val html: String
) : BaseChatEventUi(
    unfurledMediaId,
    ChatEventType.unfurledMedia,
    unfurledMediaStatus,
    unfurledMediaAuthorUi,
    previousFromSameAuthor = true
) {

    fun getDescription() = this.description

    fun getTitle() = this.title

    /**
     * Checks value equality over all ten fields. This is stricter than the inherited matches,
     * which this class does not override. Two items with the same id, status, author id and flags
     * therefore match even if their title or html differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatUnfurledMediaUi) return false

        if (unfurledMediaId != other.unfurledMediaId) return false
        if (unfurledMediaStatus != other.unfurledMediaStatus) return false
        if (unfurledMediaAuthorUi != other.unfurledMediaAuthorUi) return false
        if (url != other.url) return false
        if (unfurlMediaType != other.unfurlMediaType) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (mime != other.mime) return false
        if (html != other.html) return false

        return true
    }

    /**
     * Folds fields in the same order as equals, using the 31 multiplier. All fields are non-null,
     * so no null fallback is needed.
     */
    override fun hashCode(): Int {
        var result = unfurledMediaId.hashCode()
        result = 31 * result + unfurledMediaStatus.hashCode()
        result = 31 * result + unfurledMediaAuthorUi.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + unfurlMediaType.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + thumbnailUrl.hashCode()
        result = 31 * result + mime.hashCode()
        result = 31 * result + html.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatUnfurledMediaUi(unfurledMediaId=$unfurledMediaId, unfurledMediaStatus=$unfurledMediaStatus, " +
                "unfurledMediaAuthorUi=$unfurledMediaAuthorUi, url=$url, unfurlMediaType=$unfurlMediaType, " +
                "title=$title, description=$description, thumbnailUrl=$thumbnailUrl, mime=$mime, html=$html)"
    }

}
