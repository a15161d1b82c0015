/*
 * Unwraps a Retrofit response, returning its body, or Unit for a 204, and otherwise throws a
 * ChatApiThrowable built from the parsed error.
 */
@file:JvmName("ApiErrorHandlerKt")

package com.melvinia.beacon.internal.data.remote.chat

import retrofit2.Response

@Throws(ChatApiThrowable::class)
internal fun <T> Response<T>.getOrThrow(): T {
  if (isSuccessful) {

    if (code() == 204) {
      // No content: Unit stands in for the missing body
      @Suppress("UNCHECKED_CAST")
      return Unit as T
    }

    val body = body()

    if (body != null) {
      return body
    }
  }

  // Also reached when a successful response has a null body.
  val error = ApiErrorHandler.parseError(this)
  throw ChatApiThrowable(error)
}
