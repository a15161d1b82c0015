/*
 * Turns a failed Retrofit response into an ErrorApi, preferring a valid JSON error body and
 * falling back to the HTTP code and message.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.melvinia.common.json.JsonParserAdapter
import com.melvinia.common.json.MoshiJsonParser

import retrofit2.Response

import timber.log.Timber

internal object ApiErrorHandler {

  private val invalidErrorApi = ErrorApi(status = 0, message = null)
  private val unknownErrorApi = ErrorApi(status = 0, message = "Unknown error")

  private val parser: JsonParserAdapter<ErrorApi> = MoshiJsonParser().adapter(ErrorApi::class.java)

  fun parseError(response: Response<*>?): ErrorApi {

    if (response == null) return unknownErrorApi

    try {
      val body = response.errorBody()
      // A missing error body becomes an empty JSON object, so the parser still runs and isValid
      // decides whether the result is kept.
      val json = body?.string() ?: "{}"

      val error = parser.fromJson(json) ?: invalidErrorApi
      if (error.isValid) return error
    } catch (e: Exception) {
      Timber.d(e, "Error parsing the Api Error")
    }

    return ErrorApi(response.code(), response.message())
  }
}
