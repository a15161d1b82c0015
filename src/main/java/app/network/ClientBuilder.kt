/*
 * Assembles the OkHttp client that the SDK's network calls use. Each setter stores one optional
 * piece and returns the same builder for chaining, and build() turns whatever has been set into a
 * client. Timeouts are applied first, then the cache if one is present, then the interceptors in a
 * fixed order, and logging last. Nothing is reset after build(), so calling it again yields
 * another client with the same settings.
 */
package app.network

import app.account.CookieInterceptor
import app.extensions.core.withTimeouts
import app.extensions.core.withLogging
import okhttp3.Cache
import okhttp3.OkHttpClient

internal class ClientBuilder {
    private var cache: Cache? = null
    private var cookieInterceptor: CookieInterceptor? = null
    private var userAgentInterceptor: UserAgentInterceptor? = null
    private var deviceIdInterceptor: DeviceIdInterceptor? = null
    private var sdkIdentifierInterceptor: SdkIdentifierInterceptor? = null
    private var verboseLogging: Boolean = false
    private var debugMode: Boolean = false
    private val cacheSize = 10L * 1024L * 1024L // 10 mb

    private fun createClient(): OkHttpClient {
        // debugMode affects only the timeouts chosen by withTimeouts, so it must be set before
        // build() to take effect.
        val builder = OkHttpClient.Builder().withTimeouts(debugMode)
        cache?.run { builder.cache(this) }
        // Interceptors run in the order they are added, so the User-Agent, device id, cookie and
        // SDK headers are applied in that sequence. An interceptor that was never set is skipped.
        userAgentInterceptor?.run { builder.addInterceptor(this) }
        deviceIdInterceptor?.run { builder.addInterceptor(this) }
        cookieInterceptor?.run { builder.addInterceptor(this) }
        sdkIdentifierInterceptor?.run { builder.addInterceptor(this) }

        return builder.withLogging(verboseLogging).build()
    }

    fun build(): OkHttpClient {
        return createClient()
    }

    fun setCookieInterceptor(cookieInterceptor: CookieInterceptor): ClientBuilder =
        apply { this.cookieInterceptor = cookieInterceptor }

    fun setVerboseLogging(enabled: Boolean): ClientBuilder =
        apply { verboseLogging = enabled }

    fun setDebugMode(debugMode: Boolean): ClientBuilder =
        apply { this.debugMode = debugMode }

    fun setDeviceIdInterceptor(interceptor: DeviceIdInterceptor): ClientBuilder =
        apply { this.deviceIdInterceptor = interceptor }

    fun setSdkIdentifierInterceptor(sdkIdentifierInterceptor: SdkIdentifierInterceptor): ClientBuilder =
        apply { this.sdkIdentifierInterceptor = sdkIdentifierInterceptor }

    fun setUserAgentInterceptor(userAgentInterceptor: UserAgentInterceptor): ClientBuilder =
        apply { this.userAgentInterceptor = userAgentInterceptor }
}
