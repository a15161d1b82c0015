/*
 * Runs a repeating background loop. start cancels any earlier loop first, and each round waits
 * intervalMillis before checking, so the first check comes one interval after start. stop cancels
 * the loop.
 */
package com.melvinia.beacon.internal.data.realtime

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The polling fallback beside the realtime connection: every [intervalMillis] it runs
 * [checkCount] (compare the API's message count with the local one and fetch what is missing),
 * then the tick given to start. Failures are logged and the next tick runs as usual.
 */
internal class MessageCountChecker(
    private val checkCount: suspend () -> Unit,
    private val intervalMillis: Long = 10_000L,
    private val context: CoroutineContext = Dispatchers.IO
) {
    private var job: Job? = null

    fun start(onTick: () -> Unit) {
        stop()
        job = CoroutineScope(context).launch {
            while (isActive) {
                // The delay sits outside the try, so a cancellation during the wait ends the loop
                // instead of being logged.
                delay(intervalMillis)
                try {
                    checkCount()
                    // onTick runs only when checkCount returned without throwing; a failed check
                    // skips it for that round.
                    onTick()
                } catch (e: Exception) {
                    Timber.d(e, "Message count check failed")
                }
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
