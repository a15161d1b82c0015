/*
 * Sets the User-Agent on every request. The Android, device and SDK part is built once at
 * construction. The app id and company name are read from the datastore on each call, so later
 * changes to them show up without rebuilding the client.
 */
package app.network

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.util.DeviceInformation
import com.melvinia.beacon.internal.core.util.SDKInformation
import java.io.IOException
import java.text.Normalizer
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor that sets the User-Agent:
 * {appId} Android/{sdk version} ({brand}; {model}; Android {os version}) {ascii company name or ""}
 */
class UserAgentInterceptor(
    private val datastore: BeaconDatastore,
    deviceInformation: DeviceInformation,
    sdkInformation: SDKInformation
) : Interceptor {

    companion object {
        /**
         * This pattern matches every non-ASCII character, and matches are removed from the company
         * name.
         */
        private const val UTF_8_FALLBACK_CHAR = "[^\\x00-\\x7F]"
    }

    private val userAgent: String =
        "Android/${sdkInformation.versionName()} (${deviceInformation.brand()}; ${deviceInformation.model()}; Android ${deviceInformation.osVersion()})"

    private fun getAsciiCompanyName(): String {
        return datastore.companyName?.let {
            // NFD splits accented letters into a base letter plus combining marks, so stripping
            // non-ASCII keeps the base letter: é becomes e. A null name gives an empty string,
            // which leaves a trailing space in the header.
            Normalizer.normalize(
                it,
                Normalizer.Form.NFD
            ).replace(UTF_8_FALLBACK_CHAR.toRegex(), "")
        } ?: ""
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val asciiName = getAsciiCompanyName()
        val userAgent = "${datastore.appId} ${this.userAgent} $asciiName"

        val originalRequest = chain.request()
        val newRequest = originalRequest.newBuilder()
            .header("User-Agent", userAgent)
            .build()

        return chain.proceed(newRequest)
    }

}
