package com.melvinia.common.analytics

/**
 * Implement this interface to integrate a tracker service. To enable it, add it to the [AnalyticsManager.Builder].
 */
interface AnalyticsTracker {

    /**
     * Identifies the user with the given [AnalyticsUserInfo].
     * If [AnalyticsManager.Builder.enableLogs] is enabled, then the [DebugAnalyticsTracker] will be added which will log this call.
     */
    fun identify(userInfo: AnalyticsUserInfo)

    /**
     * Event tracking
     */
    fun track(eventName: String, payload: Map<String, Any> = mapOf())

    /**
     * Clear analytics provider state
     */
    fun clear() {}
}
