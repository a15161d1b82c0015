package com.melvinia.beacon.internal.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A file attached to a conversation thread. */
@Parcelize
data class BeaconAttachment(
    val id: String,
    val filename: String,
    val mimeType: String = "",
    val createdAt: String = ""
) : Parcelable

/** The conversation a thread list belongs to. */
data class ThreadInfo(val conversationId: String, val threadCount: Int)

/** An article a thread links to. */
data class BeaconArticle(val id: String, val url: String)

/** A custom field the user left empty. */
val emptyCustomFieldValue = com.melvinia.beacon.internal.core.model.CustomFieldValue("")
