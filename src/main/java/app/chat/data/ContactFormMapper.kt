/*
 * Converts chat data between API models, database rows and UI items. Incoming API envelopes,
 * events, users, attachments and unfurled media become DB rows. Stored events become API models. A
 * stored event, with its author, attachments and unfurled media, becomes an ordered list of UI
 * items, and its neighbouring events decide how items group by author. User ids go through
 * UserIdMapper in both directions. The class keeps no state, so its methods can be called in any
 * order.
 */
package app.chat.data

import com.melvinia.beacon.internal.data.extensions.formatToApi
import com.melvinia.beacon.internal.data.extensions.parseToOffsetDateTime
import com.melvinia.beacon.internal.data.local.db.AttachmentDB
import com.melvinia.beacon.internal.data.local.db.ChatEnvelopeDB
import com.melvinia.beacon.internal.data.local.db.ChatEventDB
import com.melvinia.beacon.internal.data.local.db.ChatEventDao.EventFull
import com.melvinia.beacon.internal.data.local.db.DefaultUsers
import com.melvinia.beacon.internal.data.local.db.UnfurledMediaDB
import com.melvinia.beacon.internal.data.local.db.UserDB
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEnvelopeApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.data.remote.chat.ThumbnailUrl
import com.melvinia.beacon.internal.data.remote.chat.UnfurledMediaApi
import com.melvinia.beacon.internal.data.remote.chat.UserApi
import com.melvinia.beacon.internal.presentation.extensions.isImage
import chat.ui.AuthorUi
import chat.ui.BaseChatEventUi
import chat.ui.ChatEventUi
import chat.ui.ChatMediaUi
import chat.ui.ChatUnfurledMediaUi
import app.chat.user.UserIdMapper
import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.beacon.internal.domain.model.BeaconAgent

/**
 * Mappers between the chat API, database and UI models: events, envelopes, users, attachments
 * and unfurled media.
 */
class ContactFormMapper {

    // ---- DB → UI -------------------------------------------------------

    fun buildEventUis(
        previousEventFull: EventFull?,
        nextEventFull: EventFull?,
        eventFull: EventFull
    ): List<BaseChatEventUi> {
        // Items are returned in a fixed order: the text item first, then attachments, then
        // unfurled media. For example, a SENT event with body "hi" and two attachments gives one
        // ChatEventUi followed by two ChatMediaUi. The same event with an empty body gives only
        // the two attachment items.
        val out = mutableListOf<BaseChatEventUi>()

        val eventDb = eventFull.event
        // An event stored without an author shows as the system's, the placeholder UserIdMapper
        // gives a non-customer without an id.
        val userDb = eventFull.author ?: toUserDb(DefaultUsers.SYSTEM_AUTHOR_API)

        // userDb is never null here, so a neighbour that is absent or has no stored author never
        // counts as the same author. This holds even when the current event also fell back to the
        // system author.
        val sameAuthorAsPrevious = previousEventFull?.author == userDb
        val sameAuthorAsNext = nextEventFull?.author == userDb
        // Only the event directly before is checked: this is true when that event's type is
        // lineItem.
        val isRepliedFromAutomationEvent = previousEventFull?.event?.type == ChatEventType.lineItem

        // One AuthorUi is built per event and shared by the text, attachment and media items.
        val authorUi = userToUi(userDb)

        val hasBody = eventDb.hasBody()
        // hasBody goes into attachment mapping because, when there is no text item, the first
        // attachment opens the group.
        val attachmentEvents = eventFull.mapAttachments(
            status = eventDb.status,
            authorUi = authorUi,
            hasBody = hasBody,
            sameAuthorAsPrevious = sameAuthorAsPrevious,
            sameAuthorAsNext = sameAuthorAsNext
        )
        // Unfurled media gets no same-author flags, and unlike attachments it is not filtered by
        // status.
        val mediaEvents = eventFull.mapUnfurledMedia(
            status = eventDb.status,
            authorUi = authorUi
        )

        // A typing event gets a text item even without a body; its body is then "".
        if (hasBody || eventDb.type == ChatEventType.isTypingMessage) {
            out += ChatEventUi(
                eventId = eventDb.id,
                eventType = eventDb.type,
                eventStatus = eventDb.status,
                body = eventDb.body ?: "",
                createdAt = eventDb.createdAt.formatToApi(),
                eventIsPreviousMessageFromSameAuthor = sameAuthorAsPrevious,
                eventIsNextMessageFromSameAuthor = sameAuthorAsNext,
                isPreviousMessageLineItem = isRepliedFromAutomationEvent,
                eventAuthor = authorUi,
                eventIsUpdatingATypingMessage = eventDb.isUpdatingATypingEvent
            )
        }

        out.addAll(attachmentEvents)
        out.addAll(mediaEvents)

        return out
    }

    private fun EventFull.mapAttachments(
        status: ChatEventStatus,
        authorUi: AuthorUi,
        hasBody: Boolean,
        sameAuthorAsPrevious: Boolean,
        sameAuthorAsNext: Boolean
    ): List<BaseChatEventUi> {
        val out = mutableListOf<BaseChatEventUi>()
        // The status check depends only on the event, so either every attachment is mapped or none
        // is. Only RECEIVED, SENT and FAILED events show attachments.
        attachments.forEachIndexed { index, attachmentDB ->
            if (status.isMediaApplicable()) {
                // Only index 0 can open a sequence, and only when there is no text item and the
                // previous author differs. For example, with no body and a different previous
                // author, index 0 gets showAuthor false and index 1 gets true. With a body, every
                // attachment gets true.
                val isFirstInSequence = !sameAuthorAsPrevious && !hasBody && index == 0
                out += mapAttachment(
                    event.id,
                    status,
                    authorUi,
                    attachmentDB,
                    showAuthor = !isFirstInSequence,
                    sameAuthorNext = sameAuthorAsNext
                )
            }
        }
        return out
    }

    private fun EventFull.mapUnfurledMedia(
        status: ChatEventStatus,
        authorUi: AuthorUi
    ): List<BaseChatEventUi> {
        // See isDisplayable: rows without a mime are dropped before any UI is built.
        val displayableMedia = unfurledMedia.filter { media -> media.isDisplayable }
        return displayableMedia.map { media -> unfurledMediaToUi(event.id, status, authorUi, media) }
    }

    private fun ChatEventStatus.isMediaApplicable() =
        this == ChatEventStatus.RECEIVED ||
            this == ChatEventStatus.SENT ||
            this == ChatEventStatus.FAILED

    /**
     * Null and "" both count as no body, so neither produces a text item unless the event is
     * typing.
     */
    private fun ChatEventDB.hasBody(): Boolean = body.isNullOrEmpty().not()

    // ---- API → DB ------------------------------------------------------

    fun toEnvelopeDb(chatEnvelopeApi: ChatEnvelopeApi): ChatEnvelopeDB = ChatEnvelopeDB(
        id = chatEnvelopeApi.id,
        customerId = UserIdMapper.resolveApiUserId(chatEnvelopeApi.customer),
        agentId = chatEnvelopeApi.agent?.id,
        customerMessageCreatedAt = chatEnvelopeApi.createdAt.parseToOffsetDateTime(),
        customerMessageUpdatedAt = chatEnvelopeApi.updatedAt?.parseToOffsetDateTime(),
        lastReadMessageCreatedAt = null,
        pusherPresence = chatEnvelopeApi.pusher[1],
        pusherPrivate = chatEnvelopeApi.pusher[0],
        isEnded = !chatEnvelopeApi.resolutionStatus.isNullOrEmpty()
    )

    /**
     * When the API event has no author, authorId is null. buildEventUis later shows such an event
     * under the system author.
     */
    fun toEventDb(event: ChatEventApi, status: ChatEventStatus): ChatEventDB = ChatEventDB(
        id = event.id,
        body = event.body,
        createdAt = event.createdAt.parseToOffsetDateTime(),
        status = status,
        type = event.type,
        authorId = event.author?.let { UserIdMapper.resolveApiUserId(it) }
    )

    /**
     * eventId ties the row to its event. The API model's own fields are copied unchanged.
     */
    fun toUnfurledMediaDb(eventId: String, unfurledMediaApi: UnfurledMediaApi): UnfurledMediaDB = UnfurledMediaDB(
        eventId = eventId,
        url = unfurledMediaApi.url,
        type = unfurledMediaApi.type,
        title = unfurledMediaApi.title,
        description = unfurledMediaApi.description,
        thumbnailUrl = unfurledMediaApi.thumbnailUrl,
        mime = unfurledMediaApi.mime,
        html = unfurledMediaApi.html
    )

    /**
     * The id comes from the same resolver used for envelope customers and event authors, so user
     * rows and the ids stored on those rows go through one rule.
     */
    fun toUserDb(author: UserApi): UserDB = UserDB(
        id = UserIdMapper.resolveApiUserId(author),
        type = author.type,
        displayName = author.displayName,
        initials = author.initials,
        photo = author.photo
    )

    /**
     * Only the large thumbnail is kept. A missing ThumbnailUrl stores null.
     */
    fun toAttachmentDb(eventId: String, attachmentApi: ChatAttachmentApi): AttachmentDB = AttachmentDB(
        id = attachmentApi.id,
        eventId = eventId,
        name = attachmentApi.name,
        url = attachmentApi.url,
        size = attachmentApi.size,
        mime = attachmentApi.mime,
        thumbnailUrl = attachmentApi.thumbnailUrl?.large,
        localUri = attachmentApi.localUri,
        status = attachmentApi.attachmentStatus
    )

    // ---- DB → API ----------------------------------------------------------

    fun attachmentToApi(attachmentDB: AttachmentDB): ChatAttachmentApi = ChatAttachmentApi(
        id = attachmentDB.id,
        name = attachmentDB.name ?: "",
        url = attachmentDB.url ?: "",
        size = attachmentDB.size ?: 1L,
        mime = attachmentDB.mime ?: "",
        thumbnailUrl = ThumbnailUrl(large = attachmentDB.thumbnailUrl ?: ""),
        localUri = attachmentDB.localUri,
        attachmentStatus = attachmentDB.status
    )

    /**
     * requireApiId is true, so the author is null when none is stored or the stored user has no API
     * id.
     */
    fun toEventApi(eventFull: EventFull): ChatEventApi = ChatEventApi(
        id = eventFull.event.id,
        type = eventFull.event.type,
        body = eventFull.event.body ?: "",
        createdAt = eventFull.event.createdAt.formatToApi(),
        author = eventFull.author?.let { toUserApi(it, requireApiId = true) },
        attachments = eventFull.attachments.map { attachmentToApi(it) }
    )

    /** Returns null when [requireApiId] is set and the user has no API id. */
    fun toUserApi(user: UserDB, requireApiId: Boolean): UserApi? {
        // A null id means the stored user has no API id.
        val id = UserIdMapper.toDbUserIdOrNull(user)
        // When requireApiId is false, a user without an API id still yields a UserApi, with a null
        // id.
        if (requireApiId && id == null) return null
        return UserApi(
            id = id,
            type = user.type,
            displayName = user.displayName,
            initials = user.initials,
            photo = user.photo
        )
    }

    /**
     * A row with no mime is hidden. If description is null, the row shows only for an image mime.
     * If description is present, it shows when non-empty, whatever the mime. For example,
     * "text/html" with "" is hidden, but with "A page" it is shown.
     */
    private val UnfurledMediaDB.isDisplayable: Boolean
        get() {
            val currentMime = mime ?: return false

            return if (description == null) {
                currentMime.isImage()
            } else {
                description.isNotEmpty()
            }
        }

    // ---- DB → UI helpers -------------------------------------------

    fun mapAttachment(
        eventId: String,
        status: ChatEventStatus,
        authorUi: AuthorUi,
        attachmentDB: AttachmentDB,
        showAuthor: Boolean,
        sameAuthorNext: Boolean
    ): ChatMediaUi = ChatMediaUi(
        attachmentId = attachmentDB.id,
        eventId = eventId,
        mediaStatus = status,
        attachmentAuthorUi = authorUi,
        name = attachmentDB.name ?: "",
        url = attachmentDB.url ?: "",
        size = attachmentDB.size ?: 1,
        mime = attachmentDB.mime ?: "",
        thumbnail_url = attachmentDB.thumbnailUrl,
        attachmentIsPreviousMessageFromSameAuthor = showAuthor,
        attachmentIsNextMessageFromSameAuthor = sameAuthorNext,
        localUri = attachmentDB.localUri,
        attachmentStatus = attachmentDB.status,
        isFromUnfurling = false
    )

    fun unfurledMediaToUi(
        eventId: String,
        status: ChatEventStatus,
        authorUi: AuthorUi,
        unfurledMediaDB: UnfurledMediaDB
    ): BaseChatEventUi {
        // A missing mime becomes "", which goes into both the image test and the built item.
        val mimeType = unfurledMediaDB.mime ?: ""

        // An image mime with a null or empty description becomes a media tile, and anything else
        // becomes a link card. Via buildEventUis only displayable rows arrive here, so an image
        // with a null description gives a tile, while an image with a description gives a link
        // card.
        return if (isImageWithoutDescription(mimeType, unfurledMediaDB.description)) {
            unfurledMediaDB.buildMediaUi(
                eventId = eventId,
                mime = mimeType,
                status = status,
                authorUi = authorUi
            )
        } else {
            unfurledMediaDB.buildLinkUi(
                mime = mimeType,
                status = status,
                authorUi = authorUi
            )
        }
    }

    private fun isImageWithoutDescription(mime: String, description: String?): Boolean =
        mime.isImage() && description.isNullOrEmpty()

    /**
     * Size is fixed at 1 and localUri at null. isFromUnfurling true separates these tiles from
     * real attachments, which mapAttachment marks false.
     */
    private fun UnfurledMediaDB.buildMediaUi(
        eventId: String,
        mime: String,
        status: ChatEventStatus,
        authorUi: AuthorUi
    ) = ChatMediaUi(
        attachmentId = this.id(),
        eventId = eventId,
        mediaStatus = status,
        attachmentAuthorUi = authorUi,
        name = title ?: "",
        url = url,
        size = 1,
        mime = mime,
        thumbnail_url = thumbnailUrl,
        attachmentIsPreviousMessageFromSameAuthor = true,
        localUri = null,
        isFromUnfurling = true
    )

    /**
     * Every nullable text field becomes "", so the link card never holds null strings.
     */
    private fun UnfurledMediaDB.buildLinkUi(
        mime: String,
        status: ChatEventStatus,
        authorUi: AuthorUi
    ) = ChatUnfurledMediaUi(
        unfurledMediaId = this.id(),
        unfurledMediaStatus = status,
        unfurledMediaAuthorUi = authorUi,
        url = url,
        unfurlMediaType = type ?: "",
        title = title ?: "",
        description = description ?: "",
        thumbnailUrl = thumbnailUrl ?: "",
        mime = mime,
        html = html ?: ""
    )

    /**
     * The stored id is copied as is and is not passed through UserIdMapper.
     */
    fun userToUi(user: UserDB): AuthorUi = AuthorUi(
        id = user.id,
        type = user.type,
        displayName = user.displayName,
        initials = user.initials,
        photo = user.photo
    )

    /**
     * Fields are copied straight from the API user, including a null id.
     */
    fun toAuthorUi(user: UserApi): AuthorUi = AuthorUi(
        id = user.id,
        type = user.type,
        displayName = user.displayName,
        initials = user.initials,
        photo = user.photo
    )

    /** A featured agent, shown before any agent takes the chat. */
    fun toAuthorUi(agent: BeaconAgent): AuthorUi = AuthorUi(
        id = null,
        type = AuthorType.agent,
        displayName = agent.name,
        initials = agent.initials,
        photo = agent.image
    )

    companion object
}
