/*
 * Turns a Retrofit error body into an ErrorResponse with Moshi; both message helpers return the
 * first error's message, or null.
 */
@file:JvmName("ErrorResponseKt")

package com.pelraren.api.model

import com.squareup.moshi.Moshi
import retrofit2.Response
import timber.log.Timber

fun ErrorResponse.message(): String? = this.errors.firstOrNull()?.message

fun Response<*>.getErrorMessage(moshi: Moshi): String? = getErrorBody(moshi)?.errors?.firstOrNull()?.message

fun Response<*>.getErrorBody(moshi: Moshi): ErrorResponse? {
    val body = errorBody() ?: return null
    return try {
        moshi.adapter(ErrorResponse::class.java).fromJson(body.source())
    } catch (e: Exception) {
        // A thrown parse exception is logged and becomes null, just as a missing error body does.
        Timber.e(e, "deserializing error response: $body")
        null
    }
}
