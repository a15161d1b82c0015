package com.melvinia.beacon.internal.domain.model

/**
 * What the customer did before asking for help; sent along with a new chat or conversation.
 */
sealed class TimelineEvent {
    data class ArticleViewed(val title: String, val url: String) : TimelineEvent()
    data class Search(val query: String) : TimelineEvent()
    class ChatStarted : TimelineEvent()

    companion object {
        fun convertTimelineEventListForApi(events: List<TimelineEvent>): List<TimelineEventApi> =
            events.map {
                when (it) {
                    is ArticleViewed -> TimelineEventApi(type = "article", title = it.title, url = it.url)
                    is Search -> TimelineEventApi(type = "search", query = it.query)
                    is ChatStarted -> TimelineEventApi(type = "chat")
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
