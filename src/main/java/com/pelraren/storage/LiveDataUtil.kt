/*
 * Blocking helpers that poll a LiveData's current value every 100 ms until it qualifies or the
 * timeout passes, sleeping the calling thread meanwhile.
 */
package com.pelraren.storage

import android.os.SystemClock
import androidx.lifecycle.LiveData

private const val TICK = 100L
private const val TWO_SECONDS = 2_000L

fun <T> LiveData<T>.awaitNotNull(timeoutMillis: Long = TWO_SECONDS): T? {
    val end = SystemClock.uptimeMillis() + timeoutMillis
    while (SystemClock.uptimeMillis() < end) {
        val value = this.value
        if (value != null) return value
        Thread.sleep(TICK)
    }
    return null
}

fun <T, C : Collection<T>> LiveData<C>.awaitNotEmpty(timeoutMillis: Long = TWO_SECONDS): C? {
    val end = SystemClock.uptimeMillis() + timeoutMillis
    while (SystemClock.uptimeMillis() < end) {
        val value = this.value
        if (value != null && value.isNotEmpty()) return value
        Thread.sleep(TICK)
    }
    // Past the timeout this reads the LiveData's current value again, so callers may get an empty
    // collection or null.
    return value
}
