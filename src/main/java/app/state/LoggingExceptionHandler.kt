/*
 * Handles reducer coroutine failures by logging each exception through Timber at error level with
 * the reducer's name; nothing is rethrown.
 */
package app.state

import com.melvinia.common.mvi.MviCoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext
import timber.log.Timber

class LoggingExceptionHandler : MviCoroutineExceptionHandler {
    override fun handleException(
        reducer: String,
        coroutineContext: CoroutineContext,
        exception: Throwable
    ) {
        Timber.e(exception, "Reducer \"$reducer\" threw exception: $exception")
    }
}
