/*
 * Forwards identify and track calls to each registered tracker whose config reports the user opted
 * in, while clear reaches every tracker regardless. A Builder collects trackers in insertion order
 * with a shared default config or a per-tracker override, can add a debug logger, and hands the
 * map to the private constructor. The manager itself implements the tracker interface, so callers
 * treat it as one tracker.
 */
package com.melvinia.common.analytics

import com.melvinia.common.utils.HsLog

class AnalyticsManager private constructor(
        val trackers: Map<AnalyticsTracker, AnalyticsConfig>,
        private val logsEnabled: Boolean
) : AnalyticsTracker {

    override fun identify(userInfo: AnalyticsUserInfo) {
        trackers.forEach { (tracker, config) ->
            if (canTrack(tracker, config)) {
                tracker.identify(userInfo)
            }
        }
    }

    override fun track(eventName: String, payload: Map<String, Any>) {
        trackers.forEach { (tracker, config) ->
            if (canTrack(tracker, config)) {
                tracker.track(eventName, payload)
            }
        }
    }

    override fun clear() {
        trackers.forEach { (tracker, _) -> tracker.clear() }
    }

    /**
     * Returns the opt-in flag unchanged and only logs the tracker's class name when the user opted
     * out and logs are on.
     */
    private fun canTrack(tracker: AnalyticsTracker, config: AnalyticsConfig): Boolean =
            config.userOptedIn.also {
                if (!it && logsEnabled) {
                    HsLog.d("Tracker \"${tracker.javaClass.simpleName}\": User opted out!")
                }
            }

    companion object {
        fun build(config: AnalyticsConfig, options: Builder.() -> Unit): AnalyticsManager =
                Builder(config).apply(options).build()
    }

    class Builder(private val config: AnalyticsConfig) {
        private val trackers = linkedMapOf<AnalyticsTracker, AnalyticsConfig>()
        private var logsEnabled: Boolean = false

        /**
         *  If you enable the logs it will add a [DebugAnalyticsTracker]
         */
        fun enableLogs(enable: Boolean): Builder =
                this.apply {
                    logsEnabled = enable
                    if (enable) {
                        // The debug tracker gets the default config, so it logs only when that
                        // config is opted in; each call with true adds another instance as a new
                        // key.
                        trackers[DebugAnalyticsTracker()] = config
                    }
                }

        fun addTracker(tracker: AnalyticsTracker, configOverride: AnalyticsConfig? = null): Builder =
                this.apply { trackers[tracker] = configOverride ?: config }

        /**
         * Construct an instance of [AnalyticsManager].
         */
        fun build(): AnalyticsManager {
            return AnalyticsManager(trackers, logsEnabled)
        }
    }
}
