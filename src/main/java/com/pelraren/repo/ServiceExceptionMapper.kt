/*
 * Runs a Retrofit call and turns its outcome into a ServiceResponse. A successful body goes
 * through handler. An error response yields the server's message, or defaultError when none is
 * found, plus the HTTP code, and an error body flagged as an upgrade message also opens the
 * upgrade dialog. A thrown exception, including one from handler, yields defaultError with a null
 * code.
 */
package com.pelraren.repo

import com.squareup.moshi.Moshi
import com.pelraren.api.model.getErrorBody
import com.pelraren.api.model.message
import com.pelraren.upgrade.UpgradeErrorHandler
import com.pelraren.upgrade.isUpgradeMessage
import io.sentry.Sentry
import java.io.IOException
import retrofit2.Response
import timber.log.Timber

class ServiceExceptionMapper(
    private val moshi: Moshi,
    private val upgradeErrorHandler: UpgradeErrorHandler,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun <I, O> tryService(defaultError: String, call: suspend () -> Response<I>, handler: (I) -> O): ServiceResponse<O> =
        try {
            val response = call()
            if (response.isSuccessful) {
                ServiceResponse.withResponse(handler(response.body() as I))
            } else {
                val errorBody = response.getErrorBody(moshi)
                val errorMessage = errorBody?.message() ?: defaultError
                // show dialog if server rejected current app version
                if (errorBody?.isUpgradeMessage == true) upgradeErrorHandler.showUpgradeDialog()
                ServiceResponse.withError(errorMessage, response.code())
            }
        } catch (e: Exception) {
            Timber.e(e, "service failure")
            // Network IOExceptions are only logged, while other exceptions are also reported to
            // Sentry.
            if (e !is IOException) Sentry.captureException(e)
            ServiceResponse.withError(defaultError, null)
        }
}
