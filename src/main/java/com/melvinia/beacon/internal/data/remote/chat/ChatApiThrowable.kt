/*
 * Wraps an ErrorApi as a throwable and classifies it by HTTP status; status 0 marks errors without
 * a usable response, such as the null-response case in ApiErrorHandler.
 */
package com.melvinia.beacon.internal.data.remote.chat

internal class ChatApiThrowable(val error: ErrorApi) : Throwable() {

  fun isBadRequest() = error.status == 400
  fun isConflict() = error.status == 409
  fun isForbidden() = error.status == 403
  fun isMissing() = error.status == 404
  fun isServer() = error.status == 500
  fun isTooManyRequests() = error.status == 429
  fun isUnauthorized() = error.status == 401
  fun isUnknown() = error.status == 0
  fun isUnprocessableEntityError() = error.status == 422

  override fun toString(): String = "##### $error #####"
}
