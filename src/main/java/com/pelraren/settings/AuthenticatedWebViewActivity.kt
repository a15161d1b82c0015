/*
 * Shows a URL passed through the launch intent in an embedded WebView, sending the stored bearer
 * authorization and a session-type header with the request. Callers build the launch intent with
 * the companion's intent function. onCreate wires the toolbar, installs the WebView clients, then
 * clears all cookies and loads the page only from the removal callback, so loading waits until
 * removal has finished. Without a URL extra the activity finishes at once. While browsing, the
 * toolbar subtitle follows each started page's URL and the title follows the page title.
 */
package com.pelraren.settings

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pelraren.R
import com.pelraren.storage.AccountStorage
import org.koin.android.ext.android.getKoinScope
import timber.log.Timber

class AuthenticatedWebViewActivity : AppCompatActivity() {

    private val webview: WebView by lazy { findViewById(R.id.webview) }
    private val toolbar: Toolbar by lazy { findViewById(R.id.toolbar) }
    // resolved from the activity's Koin scope
    private val accountStorage: AccountStorage by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authenticated_web_view)

        toolbar.setNavigationOnClickListener {
            finish()
        }

        configureWebView()

        // These headers go only with the single loadUrl call below; pages reached later by
        // navigating inside the WebView are requested without them.
        val headers = mapOf(
                "Authorization" to accountStorage.bearerAuth,
                "X-Session-Type" to "embedded-mobile"
        )

        // A missing "url" extra falls through to the run block and closes the screen.
        intent.getStringExtra(urlExtra)?.let { url ->
            Timber.d("removing old cookies")
            CookieManager.getInstance()
                    .removeAllCookies {
                        Timber.d("removed cookies: $it")
                        Timber.d("loading $url")
                        Timber.d("headers: $headers")
                        // Runs inside the removeAllCookies callback; loading earlier could let the
                        // page start before removal completes.
                        webview.loadUrl(url, headers)
                    }
        } ?: run {
            //TODO alert before this screen closes early and comes as a surprise
            finish()
        }
    }

    private fun configureWebView() {
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Timber.d("should override URL loading: ${request?.url}")
                // Delegating to the default keeps every navigation inside this WebView rather than
                // handing it to another app.
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                Timber.d("onReceivedError")
                Timber.d("request: $request")
                Timber.d("error: $error")
                super.onReceivedError(view, request, error)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Set on each page start, so redirects and followed links update the subtitle too.
                toolbar.subtitle = url
            }
        }
        webview.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                toolbar.title = title
            }
        }
    }

    companion object {
        private const val urlExtra = "url"
        /**
         * Stores the URL under the same key that onCreate reads back.
         */
        fun intent(context: Context, url: String): Intent {
            return Intent(context, AuthenticatedWebViewActivity::class.java)
                    .putExtra(urlExtra, url)
        }
    }
}
