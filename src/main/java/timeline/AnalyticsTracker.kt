package timeline

import com.melvinia.beacon.internal.domain.model.TimelineEvent

object AnalyticsTracker {

    /**
     * Insertion-ordered set: an equal event is stored once and re-adding it does not move it.
     */
    private val events = mutableSetOf<TimelineEvent>()

    fun clear() {
        events.clear()
    }

    fun add(activity: TimelineEvent) {
        events.add(activity)
    }

    fun track(activity: TimelineEvent) = add(activity)

    // Returns at most the 15 most recently added events
    fun getRecentEvents(): List<TimelineEvent> {
        return if (events.size > 15) {
            // For example, with 20 events the first 5 are dropped, leaving the last 15.
            events.drop(events.size - 15)
        } else {
            events.toList()
        }
    }
}
