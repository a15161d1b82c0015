/*
 * MviReducer passes its reducerName, the failing coroutine's context and the exception, so one
 * handler can serve every reducer.
 */
package com.melvinia.common.mvi

import kotlin.coroutines.CoroutineContext

/** Told about every exception a reducer's coroutines do not catch themselves. */
interface MviCoroutineExceptionHandler {
    fun handleException(reducer: String, coroutineContext: CoroutineContext, exception: Throwable)
}
