package com.melvinia.common.analytics

/**
 * Create a specific configuration object for each of the trackers you add via the builder object.
 */
interface AnalyticsConfig {
    /**
     * Checked before each identify and track call; false skips that tracker.
     */
    val userOptedIn: Boolean
}
