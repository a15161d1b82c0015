// Stand-in for the kotlin-coroutines-retrofit library (ru.gildor.coroutines): see Result.kt.
package ru.gildor.coroutines.retrofit

import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import kotlin.coroutines.resume

/**
 * Enqueues the call and resumes with its Result; cancelling the coroutine cancels the call.
 * A 2xx answer without a body is an Exception result.
 */
suspend fun <T : Any> Call<T>.awaitResult(): Result<T> = suspendCancellableCoroutine { continuation ->
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            continuation.resume(
                when {
                    !response.isSuccessful -> Result.Error(HttpException(response), response.raw())
                    body == null -> Result.Exception(NullPointerException("Response body is null: $response"))
                    else -> Result.Ok(body, response.raw())
                }
            )
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            if (!continuation.isCancelled) continuation.resume(Result.Exception(t))
        }
    })
    // Unlike the library, which catches and ignores anything cancel() throws here, this stub lets
    // such an exception propagate.
    continuation.invokeOnCancellation { cancel() }
}
