package app.ui

/**
 * Runs a block at most once per [delayMillis]; calls in between are dropped.
 */
class ClickThrottler(private val delayMillis: Long = 1000L) {

    private var lastRunNanos: Long? = null

    @Synchronized
    fun throttle(block: () -> Unit) {
        val now = System.nanoTime()
        val last = lastRunNanos
        if (last != null && now - last < delayMillis * 1_000_000L) return
        lastRunNanos = now
        block()
    }
}
