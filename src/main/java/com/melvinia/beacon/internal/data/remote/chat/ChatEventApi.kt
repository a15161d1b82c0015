/*
 * Describes chat events as the chat API sends and receives them, plus states kept only on the
 * device. A parsed event's author, attachments and unfurled media may be absent, so readers must
 * handle null lists and anonymous authors.
 */
package com.melvinia.beacon.internal.data.remote.chat

import android.net.Uri
import com.melvinia.beacon.internal.data.extensions.nowUTCFormattedToApi

/**
 * One chat event (message, line item, attachment...). createdAt defaults to now, in the API's
 * date format.
 */
data class ChatEventApi(
    val id: String,
    val type: ChatEventType,
    val body: String = "",
    val createdAt: String = nowUTCFormattedToApi(),
    val author: UserApi? = null,
    val attachments: List<ChatAttachmentApi>? = null,
    val unfurledMedia: List<UnfurledMediaApi>? = null
) {
    /** True when the author is missing or has no server id. */
    val isAuthorAnonymous: Boolean
        get() = author?.id == null

    /**
     * False when there is no author, and for customer or system authors.
     */
    fun isAuthorAnAgent(): Boolean = author?.type == AuthorType.agent
}

/**
 * The constant names are lower-case so they match the JSON strings as they stand; renaming one
 * changes the value on the wire.
 */
enum class ChatEventType { message, lineItem, attachment, unfurledMedia, isTypingMessage }

/** Local delivery state of an event; never sent to the server. */
enum class ChatEventStatus { SUBJECT, TO_UPLOAD, WAITING_CHAT_CREATION, SENT, FAILED, RECEIVED, LOCAL_ONLY }

/**
 * localUri and attachmentStatus only live on the device, so they are left out of the JSON.
 */
data class ChatAttachmentApi(
    val id: String,
    val name: String,
    val url: String,
    val size: Long,
    val mime: String,
    val thumbnailUrl: ThumbnailUrl? = null,
    @Transient val localUri: Uri? = null,
    @Transient val attachmentStatus: ChatAttachmentStatus = ChatAttachmentStatus.Finished
)

/**
 * Only the large size is read, and it is empty when the server sends none.
 */
data class ThumbnailUrl(val large: String = "")

enum class ChatAttachmentStatus { Downloading, Failed, Finished }

data class UnfurledMediaApi(
    val url: String,
    val type: String? = null,
    val title: String? = null,
    val description: String? = null,
    val thumbnailUrl: String? = null,
    val mime: String? = null,
    val html: String? = null
)
