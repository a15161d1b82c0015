/*
 * Builder extensions that configure an OkHttp client and return the same builder for chaining.
 */
package app.extensions.core

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

fun OkHttpClient.Builder.withLogging(enabled: Boolean): OkHttpClient.Builder {
    if (!enabled) return this
    val loggingInterceptor = HttpLoggingInterceptor()

    // BODY logs the headers and the full request and response bodies.
    loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
    this.addInterceptor(loggingInterceptor)
    return this
}

fun OkHttpClient.Builder.withTimeouts(enabled: Boolean): OkHttpClient.Builder {
    // When enabled, the connect, read and write timeouts are all 240 seconds; when disabled, all
    // three are 30 seconds.
    val connectTimeout = if (enabled) {
        240L
    } else {
        30L
    }

    var timeout: Long = connectTimeout

    if (!enabled) {
        timeout = 30L
    }

    this.connectTimeout(connectTimeout, TimeUnit.SECONDS)
    this.readTimeout(timeout, TimeUnit.SECONDS)
    this.writeTimeout(timeout, TimeUnit.SECONDS)
    return this
}
