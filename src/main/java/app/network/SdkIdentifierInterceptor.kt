/*
 * Rebuilds each request with two identifying headers before handing it down the chain. One header
 * holds a constant origin and the other holds the version name taken from SDKInformation on every
 * call.
 */
package app.network

import com.melvinia.beacon.internal.core.util.SDKInformation
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor that sets headers identifying this SDK
 * (origin platform and release version).
 */
class SdkIdentifierInterceptor(private val sdkInformation: SDKInformation) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        return chain.proceed(
            originalRequest.newBuilder()
                .header("Melvinia-Origin", "Beacon-Android")
                .header("Melvinia-Release", sdkInformation.versionName())
                .build()
        )
    }
}
