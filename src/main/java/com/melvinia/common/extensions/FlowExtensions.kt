/*
 * Passes each upstream exception to HsLog.e and then to action. Because action runs as a
 * FlowCollector, it may emit replacement values.
 */
package com.melvinia.common.extensions

import com.melvinia.common.utils.HsLog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

fun <T> Flow<T>.logAndCatch(action: suspend FlowCollector<T>.(Throwable) -> Unit): Flow<T> {
    return catch {
        HsLog.e(it)
        action(it)
    }
}
