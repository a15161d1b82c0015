/*
 * Rewrites links that point at a placeholder cookie-compliance host so they use the configured
 * docs host. rewriteLinkedArticleUrl then looks the result up in a map of linked article URLs.
 */
package app.urls

import com.melvinia.beacon.BeaconDatastore
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

internal class UrlRewriter(private val beaconDataStore: BeaconDatastore) {
    companion object {
        private const val COOKIE_COMPLIANCE_HOST = "cookie-compliance-url.com"
    }

    fun rewriteLinkedArticleUrl(
        url: String,
        linkedArticleUrls: Map<String, String>
    ): String? {
        val cleanedUrl = rewriteUrl(url)
        // The lookup uses the rewritten URL when there is one and the original otherwise. A
        // missing key yields null.
        return linkedArticleUrls[cleanedUrl ?: url]
    }

    private fun getBaseDocsUrlOrEmpty(): String {
        return beaconDataStore.baseDocsUrl.orEmpty()
    }

    private fun HttpUrl.isCookieComplianceHost(): Boolean {
        return host == COOKIE_COMPLIANCE_HOST
    }

    fun rewriteUrl(url: String): String? {
        val httpUrl = url.toHttpUrlOrNull() ?: return null

        // The order of these checks matters. Unparsable input and the bare placeholder root return
        // null, and URLs on any other host come back untouched. Remaining placeholder URLs get the
        // docs host only when one is configured; otherwise they return null.
        return when {
            httpUrl.isCookieComplianceUrl() -> null
            !httpUrl.isCookieComplianceHost() -> url
            getBaseDocsUrlOrEmpty().isNotBlank() -> {
                httpUrl.newBuilder()
                    .host(getBaseDocsUrlOrEmpty())
                    .build()
                    .toString()
            }
            else -> null
        }
    }

    private fun HttpUrl.isCookieComplianceUrl(): Boolean {
        return toString() == "https://cookie-compliance-url.com/"
    }
}
