/*
 * Each call goes straight to Timber, so messages appear only where a Timber tree has been planted.
 */
package com.melvinia.common.utils

import timber.log.Timber

/** The SDK's log, written through Timber. */
object HsLog {
    fun d(message: String) = Timber.d(message)

    fun i(message: String) = Timber.i(message)

    fun w(message: String) = Timber.w(message)

    fun e(throwable: Throwable) = Timber.e(throwable)
}
