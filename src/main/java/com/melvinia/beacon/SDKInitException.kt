/*
 * An IllegalStateException whose constructor also logs the message as Timber warnings, one per
 * element the wrapper's wrap returns.
 */
package com.melvinia.beacon

import com.melvinia.beacon.internal.core.util.ArrowLogMessageWrapper
import timber.log.Timber

class SDKInitException(s: String) : IllegalStateException(s) {
    init {
        logDeveloperError(s)
    }

    fun logDeveloperError(msg: String) {
        ArrowLogMessageWrapper().wrap(msg).forEach { Timber.w(it) }
    }
}
