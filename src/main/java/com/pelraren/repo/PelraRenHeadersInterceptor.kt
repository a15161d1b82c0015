/*
 * Stamps every outgoing OkHttp request with fixed app identity headers, device details read from
 * android.os.Build, and the network operator name. The operator name is captured once, when the
 * interceptor is built. Apart from adding these headers, the request is passed on unchanged.
 */
package com.pelraren.repo

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.io.IOException
import java.net.URLEncoder
import okhttp3.Interceptor
import okhttp3.Response

private const val APP_NAME = "com.pelraren.twa"
private const val APP_REQUEST_PLATFORM = "Android"
private const val APP_VERSION = "1.19.0"

class PelraRenHeadersInterceptor(context: Context) : Interceptor {
    /**
     * Read only at construction, so a later change of network operator does not show up in the
     * headers.
     */
    private val carrier =
        context.getSystemService(TelephonyManager::class.java).networkOperatorName

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .addHeader("X-Request-Platform", APP_REQUEST_PLATFORM)
            .addHeader("X-App-Name", APP_NAME)
            .addHeader("X-App-Version", APP_VERSION)
            .addHeader("X-App-Build", "19901")
            .addHeader("X-Device-Brand", Build.BRAND)
            .addHeader("X-Device-Manufacturer", Build.MANUFACTURER)
            .addHeader("X-Device-Model", Build.MODEL)
            .addHeader("X-Carrier", URLEncoder.encode(carrier ?: "unknown", "UTF-8"))
            .addHeader("X-OS-Name", "Android")
            .addHeader("X-OS-Version", Build.VERSION.RELEASE)
            .build()
        return chain.proceed(request)
    }
}
