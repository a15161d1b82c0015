/*
 * Adds the install id read from the datastore to every outgoing request, under a fixed header
 * name. The id is read per request, so a changed id is picked up without rebuilding the client.
 */
package app.network

import com.melvinia.beacon.BeaconDatastore
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

internal class DeviceIdInterceptor(private val datastore: BeaconDatastore) : Interceptor {
    companion object {
        private const val HEADER_KEY = "Beacon-Device-ID"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // header() replaces any value already present instead of adding a second header.
        val newRequest = originalRequest.newBuilder()
            .header(HEADER_KEY, datastore.installId)
            .build()
        return chain.proceed(newRequest)
    }
}
