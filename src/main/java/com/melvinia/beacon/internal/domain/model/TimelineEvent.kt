/*
 * Records what the user did and flattens it into the API's typed records, keeping the same order.
 */
package com.melvinia.beacon.internal.domain.model

/**
 * What the user did in the Beacon before asking for help; sent with a new conversation or chat.
 */
sealed class TimelineEvent {
    data class ArticleViewed(val title: String, val url: String) : TimelineEvent()
    data class Search(val query: String) : TimelineEvent()
    /**
     * Not a data class, so two instances are never equal to each other.
     */
    class ChatStarted : TimelineEvent()

    companion object {
        fun convertTimelineEventListForApi(events: List<TimelineEvent>): List<TimelineEventApi> =
            events.map {
                // The when covers the sealed subclasses without an else branch, so a new event
                // type must be mapped here to compile.
                when (it) {
                    is ArticleViewed -> TimelineEventApi("article-viewed", title = it.title, url = it.url)
                    is Search -> TimelineEventApi("search", query = it.query)
                    is ChatStarted -> TimelineEventApi("chat-started")
                }
            }
    }
}

data class TimelineEventApi(
    val type: String,
    val title: String? = null,
    val url: String? = null,
    val query: String? = null
)
