/*
 * Logs each analytics call through HsLog rather than sending it anywhere; the manager's builder
 * adds it when logs are enabled.
 */
package com.melvinia.common.analytics

import com.melvinia.common.utils.HsLog

internal class DebugAnalyticsTracker : AnalyticsTracker {

    override fun identify(userInfo: AnalyticsUserInfo) {
        HsLog.d("Identify –> userInfo: $userInfo")
    }

    override fun track(eventName: String, payload: Map<String, Any>) {
        HsLog.d("Track    –> eventName: $eventName | ${payload.asString()}")
    }

    override fun clear() {
        HsLog.d("Clear analytics trackers")
    }

    /**
     * An empty map prints as "No payload".
     */
    private fun Map<String, Any>.asString(): String {
        return if (this.isEmpty()) "No payload" else "payload: $this"
    }
}
