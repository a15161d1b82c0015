/*
 * A WebView that never follows links itself: every tap is handed to onLinkClicked, and article
 * HTML is loaded as data with the article's URL as its base.
 */
package com.melvinia.beacon.internal.presentation.ui.article

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** Shows an article's HTML; a tapped link goes to onLinkClicked instead of loading in place. */
internal class ArticleWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * A no-op until set, so taps before the card binds are dropped.
     */
    var onLinkClicked: (String) -> Unit = {}

    init {
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                onLinkClicked(request.url.toString())
                // Returning true tells the WebView the app has handled the URL, so it does not
                // navigate.
                return true
            }

            // The older callback, used below API 24, is routed the same way.
            @Deprecated("Before API 24")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                onLinkClicked(url)
                return true
            }
        }
    }

    /** Relative links in the HTML resolve against the article's own URL. */
    fun render(html: String, baseUrl: String) = loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null)
}
