/*
 * Represents an attachment in the chat list, with the type fixed to attachment. The base id is set
 * to the attachment id, while the owning event id is kept separately in eventId. It carries a
 * remote url, an optional local Uri, an attachment status that defaults to Finished, and a flag
 * for media produced by unfurling. Image and GIF checks go through the mime string, and matches
 * tightens the base check by also requiring the same attachment status.
 */
package chat.ui

import android.net.Uri
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.presentation.extensions.isGif
import com.melvinia.beacon.internal.presentation.extensions.isImage

class ChatMediaUi(
    private val attachmentId: String,
    private val eventId: String,
    private val mediaStatus: ChatEventStatus,
    private val attachmentAuthorUi: AuthorUi,
    private val name: String,
    private val url: String,
    private val size: Long,
    private val mime: String,
    private val thumbnail_url: String?,
    private val attachmentIsPreviousMessageFromSameAuthor: Boolean = false,
    private val attachmentIsNextMessageFromSameAuthor: Boolean = false,
    private val localUri: Uri?,
    private val attachmentStatus: ChatAttachmentStatus = ChatAttachmentStatus.Finished,
    private val isFromUnfurling: Boolean
) : BaseChatEventUi(
    attachmentId,
    ChatEventType.attachment,
    mediaStatus,
    attachmentAuthorUi,
    previousFromSameAuthor = attachmentIsPreviousMessageFromSameAuthor,
    nextFromSameAuthor = attachmentIsNextMessageFromSameAuthor
) {

    fun getAttachmentId() = this.attachmentId

    /**
     * Returns the same value as the inherited isNextFromSameAuthor, since both are fed from
     * attachmentIsNextMessageFromSameAuthor.
     */
    fun hasNextFromSameAuthor() = this.attachmentIsNextMessageFromSameAuthor

    fun getAttachmentStatus(): ChatAttachmentStatus {
        return this.attachmentStatus
    }

    fun getEventId(): String {
        return eventId
    }

    fun getLocalUri(): Uri? {
        return localUri
    }

    fun getName(): String {
        return name
    }

    fun getUrl(): String {
        return url
    }

    fun isFromUnfurling(): Boolean {
        return this.isFromUnfurling
    }

    /**
     * Decides from the mime string, not from the url itself.
     */
    fun isGifUrl(): Boolean {
        return mime.isGif()
    }

    fun isImageUrl(): Boolean {
        return mime.isImage()
    }

    /**
     * Runs the base comparison first, then requires other to be a ChatMediaUi with the same
     * attachment status, so a status change alone makes an otherwise identical item fail to match.
     * The check holds only in this direction: ChatEventUi keeps the base matches, which can accept
     * a media item with the same id, status, author id and next flag.
     */
    override fun matches(other: BaseChatEventUi): Boolean {
        return super.matches(other) && other is ChatMediaUi && attachmentStatus == other.attachmentStatus
    }

    /**
     * Compares every constructor field, including size and thumbnail_url, which are otherwise used
     * only here, in hashCode and in toString.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatMediaUi) return false

        if (attachmentId != other.attachmentId) return false
        if (eventId != other.eventId) return false
        if (mediaStatus != other.mediaStatus) return false
        if (attachmentAuthorUi != other.attachmentAuthorUi) return false
        if (name != other.name) return false
        if (url != other.url) return false
        if (size != other.size) return false
        if (mime != other.mime) return false
        if (thumbnail_url != other.thumbnail_url) return false
        if (attachmentIsPreviousMessageFromSameAuthor != other.attachmentIsPreviousMessageFromSameAuthor) return false
        if (attachmentIsNextMessageFromSameAuthor != other.attachmentIsNextMessageFromSameAuthor) return false
        if (localUri != other.localUri) return false
        if (attachmentStatus != other.attachmentStatus) return false
        if (isFromUnfurling != other.isFromUnfurling) return false

        return true
    }

    override fun hashCode(): Int {
        var result = attachmentId.hashCode()
        result = 31 * result + eventId.hashCode()
        result = 31 * result + mediaStatus.hashCode()
        result = 31 * result + attachmentAuthorUi.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + mime.hashCode()
        result = 31 * result + (thumbnail_url?.hashCode() ?: 0)
        result = 31 * result + (if (attachmentIsPreviousMessageFromSameAuthor) 1 else 0)
        result = 31 * result + (if (attachmentIsNextMessageFromSameAuthor) 1 else 0)
        // Nullable fields contribute 0 when absent, so an item with no local Uri hashes as if that
        // field were zero.
        result = 31 * result + (localUri?.hashCode() ?: 0)
        result = 31 * result + attachmentStatus.hashCode()
        result = 31 * result + (if (isFromUnfurling) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ChatMediaUi(attachmentId=$attachmentId, eventId=$eventId, mediaStatus=$mediaStatus, " +
                "attachmentAuthorUi=$attachmentAuthorUi, name=$name, url=$url, size=$size, mime=$mime, " +
                "thumbnail_url=$thumbnail_url, " +
                "attachmentIsPreviousMessageFromSameAuthor=$attachmentIsPreviousMessageFromSameAuthor, " +
                "attachmentIsNextMessageFromSameAuthor=$attachmentIsNextMessageFromSameAuthor, " +
                "localUri=$localUri, attachmentStatus=$attachmentStatus, isFromUnfurling=$isFromUnfurling)"
    }
}
