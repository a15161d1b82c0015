/*
 * Holds either a response value or an error message with an optional HTTP code, built only through
 * withResponse or withError since the constructor is private.
 */
package com.pelraren.repo

import com.pelraren.view.SingleLiveEvent

data class ServiceResponse<T> private constructor(
    private val response: T?,
    private val errorMessage: String?,
    private val errorCode: Int?
) {
    fun <U> fold(ifError: (String, Int?) -> U, ifResponse: (T) -> U): U =
        when {
            // The error branch wins; with no message and a null response, the else branch throws
            // IllegalStateException.
            errorMessage != null -> ifError(errorMessage, errorCode)
            response != null -> ifResponse(response)
            else -> error("who made this?")
        }


    /**
     * For example, withError("Timeout", 500) gives an event wrapping "Timeout", and a response
     * gives null.
     */
    fun toErrorOrNull(): SingleLiveEvent<String>? = fold({ msg, _ -> msg }) { null }?.let(::SingleLiveEvent)

    companion object {
        fun <T> withResponse(response: T): ServiceResponse<T> =
            ServiceResponse(
                response = response,
                errorMessage = null,
                errorCode = null
            )

        fun <T> withError(message: String, code: Int?): ServiceResponse<T> =
            ServiceResponse(
                response = null,
                errorMessage = message,
                errorCode = code
            )
    }
}
