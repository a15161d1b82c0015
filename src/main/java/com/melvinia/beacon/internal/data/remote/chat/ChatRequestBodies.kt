/*
 * Bodies of the start-chat and add-message calls; the timeline list is what
 * TimelineEvent.convertTimelineEventListForApi returns.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.melvinia.beacon.internal.domain.model.TimelineEventApi

/**
 * Attribute values may be null.
 */
data class StartChatRequestBodyApi(
    val firstMessage: String,
    val events: List<TimelineEventApi>,
    val attachments: List<ChatAttachmentApi>,
    val deviceId: String,
    val sessionAttributes: Map<String, String?>
)

data class AddMessageRequestBodyApi(
    val eventId: String,
    val message: String,
    val attachments: List<ChatAttachmentApi>
)
