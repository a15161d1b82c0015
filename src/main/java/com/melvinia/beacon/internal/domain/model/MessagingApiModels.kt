/*
 * JSON models of the messaging (contact form) API for Moshi. Defaults fill in fields the server
 * leaves out, so most lists arrive empty rather than null, and lists come with a Paging that says
 * whether more pages exist.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

/**
 * Reads an items field, unlike the chat package's AgentsApi, which reads agents.
 */
data class AgentsApi(val items: List<BeaconAgent> = emptyList())

data class CustomField(
    val id: String,
    val name: String = "",
    val type: String = "",
    val required: Boolean = false,
    val options: List<CustomFieldOption> = emptyList()
) {
    /** Hidden when the host app prefilled it (and prefilled fields are not shown). */
    @Transient
    var hidden: Boolean = false

    /**
     * Looks the value up by the field id read as a number, so a non-numeric id gives false. The
     * value must be non-blank and, when the field has options, equal an option's id. With id "7"
     * and options a and b: {7: "b"} gives true, {7: "c"} gives false, and {7: " "} gives false.
     */
    fun isValidPrefilledValue(values: Map<Int, String>): Boolean =
        values[id.toIntOrNull()]?.let { value -> value.isNotBlank() && (options.isEmpty() || options.any { it.id == value }) } ?: false
}

data class CustomFieldOption(val id: String, val label: String)

data class CustomFieldApi(val items: List<CustomField> = emptyList())

data class Paging(val page: Int = 1, val pages: Int = 1) {
    /**
     * Page 2 of 3 has more and page 3 of 3 does not; the default 1 of 1 has none.
     */
    val hasMore: Boolean get() = page < pages
}

data class ConversationPreviewApi(
    val id: String,
    val subject: String? = null,
    val threadCount: Int = 0,
    val firstThread: ConversationThreadPreviewApi? = null,
    val lastThread: ConversationThreadPreviewApi? = null,
    val agents: List<ConversationParticipant> = emptyList()
)

data class ConversationThreadPreviewApi(
    val preview: String = "",
    val createdAt: String = "",
    val createdBy: PreviousMessageCreatedBy? = null,
    val customerViewed: Boolean? = null
)

/** Who wrote a thread: the customer ("customer", isSelf) or an agent ("user"). */
data class PreviousMessageCreatedBy(
    val type: String = "",
    val name: String? = null,
    val initials: String = "",
    val image: String? = null
) {
    /**
     * Any type other than "customer", such as "user", counts as not self.
     */
    fun isSelf() = type == "customer"
}

data class ConversationParticipant(val name: String = "", val initials: String = "", val image: String? = null)

data class BeaconConversationsApi(
    val items: List<ConversationPreviewApi> = emptyList(),
    val paging: Paging = Paging()
)

data class BeaconConversationsCountApi(val count: Int)

/**
 * customerViewed defaults to true here when absent, while the preview's stays null when absent.
 */
data class ConversationThreadApi(
    val id: String,
    val body: String = "",
    val createdAt: String = "",
    val customerViewed: Boolean = true,
    val createdBy: PreviousMessageCreatedBy? = null,
    val attachments: List<BeaconAttachment> = emptyList()
)

data class ConversationThreadsApi(
    val items: List<ConversationThreadApi> = emptyList(),
    val paging: Paging = Paging()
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
    val customFields: Map<String, String>,
    val sessionAttributes: Map<String, String> = emptyMap()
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

    /**
     * True for created and updated.
     */
    fun customerExists() = this != NOT_FOUND
}

data class CustomerStatusApi(val status: CustomerStatus)

data class TokenApi(val token: String)

/**
 * The rating is written as "positive" or "negative".
 */
data class ArticleFeedbackBodyApi(val rating: ArticleFeedbackRatingApi) {
    enum class ArticleFeedbackRatingApi {
        @Json(name = "positive") POSITIVE,
        @Json(name = "negative") NEGATIVE
    }
}
