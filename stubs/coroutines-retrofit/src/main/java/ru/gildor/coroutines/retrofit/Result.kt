// Stand-in for the kotlin-coroutines-retrofit library (ru.gildor.coroutines), which is not served
// here: only the members the help SDK calls (awaitResult, Result.Ok/Error/Exception, getOrThrow).
package ru.gildor.coroutines.retrofit

import retrofit2.HttpException

/**
 * The outcome of a call: a 2xx body, a non-2xx answer, or a failure before any answer.
 */
sealed class Result<out T : Any> {
    data class Ok<out T : Any>(val value: T, val response: okhttp3.Response) : Result<T>()
    data class Error(val exception: HttpException, val response: okhttp3.Response) : Result<Nothing>()
    data class Exception(val exception: Throwable) : Result<Nothing>()
}

/**
 * The body of an Ok result; the exception of any other result is thrown.
 */
fun <T : Any> Result<T>.getOrThrow(): T = when (this) {
    is Result.Ok -> value
    is Result.Error -> throw exception
    is Result.Exception -> throw exception
}
