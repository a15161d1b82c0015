/*
 * A lastRun of 0 means the action has never run, so the first call always runs; elapsedRealtime is
 * unaffected by wall-clock changes.
 */
package app.ui

import android.os.SystemClock

/**
 * Runs an action at most once per delay: calls within the delay after the last run are dropped.
 */
class ClickThrottler(private val delayMillis: Long = 500L) {
    private var lastRun = 0L

    fun throttle(action: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        // With the 500 ms default, a run at 1000 drops a call at 1300 and allows one at 1500.
        if (lastRun == 0L || now - lastRun >= delayMillis) {
            lastRun = now
            action()
        }
    }
}
