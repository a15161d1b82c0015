/*
 * Adds an X-Websocket-Identifier header to each request once websocketIdentifier is set; while it
 * is null, requests pass through untouched.
 */
package com.pelraren.repo

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class WebsocketHeaderInterceptor: Interceptor {
    /**
     * This field is mutable and read on every intercept, so setting it affects only requests sent
     * afterwards.
     */
    var websocketIdentifier: String? = null

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return websocketIdentifier?.let {
            val newRequest: Request = chain.request().newBuilder()
                .addHeader("X-Websocket-Identifier", it)
                .build()
            chain.proceed(newRequest)
        } ?: chain.proceed(chain.request())

    }
}
