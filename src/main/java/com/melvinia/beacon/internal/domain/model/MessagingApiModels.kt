package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

data class AgentsApi(val items: List<BeaconAgent> = emptyList())

data class CustomField(val id: String, val name: String = "", val type: String = "", val required: Boolean = false)

data class CustomFieldApi(val items: List<CustomField> = emptyList())

data class ConversationPreviewApi(val id: String, val subject: String = "", val preview: String = "")

data class BeaconConversationsApi(
    val items: List<ConversationPreviewApi> = emptyList(),
    val page: Int = 1,
    val pages: Int = 1
)

data class BeaconConversationsCountApi(val count: Int)

data class ConversationThreadApi(val id: String, val body: String = "", val createdAt: String = "")

data class ConversationThreadsApi(
    val items: List<ConversationThreadApi> = emptyList(),
    val page: Int = 1,
    val pages: Int = 1
)

data class ConversationApi(
    val id: String,
    val subject: String = "",
    val threads: ConversationThreadsApi = ConversationThreadsApi()
)

data class ConversationBody(
    val name: String,
    val email: String,
    val subject: String,
    val text: String,
    val attachments: List<String>,
    val timeline: List<TimelineEventApi>,
    val customFields: Map<String, String>
)

data class ConversationReplyBody(val text: String, val attachments: List<String>)

data class CustomerBody(
    val name: String?,
    val company: String?,
    val jobTitle: String?,
    val avatar: String?,
    val attributes: Map<String, String>
)

enum class CustomerStatus {
    @Json(name = "created") CREATED,
    @Json(name = "updated") UPDATED,
    @Json(name = "not_found") NOT_FOUND;

    fun customerExists() = this != NOT_FOUND
}

data class CustomerStatusApi(val status: CustomerStatus)

data class TokenApi(val token: String)

data class ArticleFeedbackBodyApi(val rating: ArticleFeedbackRatingApi) {
    enum class ArticleFeedbackRatingApi {
        @Json(name = "positive") POSITIVE,
        @Json(name = "negative") NEGATIVE
    }
}
