package com.melvinia.common.mvi

import kotlinx.coroutines.CoroutineScope

/**
 * Where reducers run their work: a scope that outlives the screen, and the handler told about the
 * exceptions those coroutines throw.
 */
class MviCoroutineConfig(
    val appScope: CoroutineScope,
    val exceptionHandler: MviCoroutineExceptionHandler
)
