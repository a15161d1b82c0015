/*
 * Both URLs are recomputed on every read. The system property wins over the environment variable,
 * and trailing slashes are stripped before "/v1/" is appended, so "x/" gives "x/v1/".
 */
package com.melvinia.beacon.internal.data.remote

import com.melvinia.beacon.ui.BuildConfig

/**
 * Where the SDK's HTTP calls go. The setting beacon.baseUrl (system property) or BEACON_BASE_URL
 * (environment), e.g. http://localhost:8090, points the docs/messaging API and the CDN calls at
 * another server (the stand-in of stubs/help-server); unset, the SDK's own hosts are used.
 */
internal object BeaconEndpoints {
    /**
     * An empty value, or one made only of slashes, counts as unset.
     */
    private val override: String?
        get() = (System.getProperty("beacon.baseUrl") ?: System.getenv("BEACON_BASE_URL"))
            ?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    /** Retrofit's base URL; it ends in '/'. */
    val apiBaseUrl: String
        get() = override?.let { "$it/v1/" } ?: BuildConfig.BASE_API_URL

    /** The CDN prefix of the full-URL calls (config, agents, suggestions), or the given default. */
    fun cdnBaseUrl(default: String): String = override?.let { "$it/v1/" } ?: default
}
