package com.pelraren.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.pelraren.R
import com.pelraren.api.Environment
import com.pelraren.api.model.Todo
import com.pelraren.repo.TokenRefresher
import com.pelraren.storage.AccountStorage
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import timber.log.Timber

class TodoNotesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The context must be an AppCompatActivity, or this cast throws while the view is being
     * constructed.
     */
    private val baseUrl = (context as AppCompatActivity).getKoinScope().get<Environment>().baseUrl
    private val accountStorage = (context as AppCompatActivity).getKoinScope().get<AccountStorage>()
    private val tokenRefresher = (context as AppCompatActivity).getKoinScope().get<TokenRefresher>()

    private val webView by lazy { findViewById<WebView>(R.id.webview) }
    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private var tokenRefreshJob : Job? = null

    private val webViewClient = object : WebViewClient() {
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            if (errorResponse?.statusCode == 401) {
                Timber.d("401 Response Received, refreshing token")
                // Cancelling the earlier job means repeated 401s leave only the newest refresh
                // running.
                tokenRefreshJob?.cancel()
                tokenRefreshJob = (context as AppCompatActivity).lifecycleScope.launch {
                    val success = tokenRefresher.updateRefreshToken()
                    if (success) {
                        Timber.d("Token refresh succeeded")
                        // Reloading through showNotesFor reads bearerAuth again, so the retry
                        // sends the refreshed token and replays the slide-in.
                        todo?.let { showNotesFor(it) }
                    } else Timber.d("Token refresh failed")
                }
            } else super.onReceivedHttpError(view, request, errorResponse)
        }
    }

    init {
        // Posting defers the child lookups until after the constructor has returned.
        postDelayed({
            initializeWebview()
        }, 0L)
    }

    private var hasInitializedWebview = false
    private fun initializeWebview() {
        // The flag makes any later call do nothing.
        if (!hasInitializedWebview) {
            webView.webViewClient = webViewClient
            webView.settings.javaScriptEnabled = true
            toolbar.setNavigationOnClickListener {
                closeNotesView()
            }
            hasInitializedWebview = true
            visibility = VISIBLE
            // Park the view off-screen to the right once its width is known
            if (!this.isLaidOut || this.isLayoutRequested) {
                this.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        translationX = width.toFloat()
                    }
                })
            } else translationX = width.toFloat()
        }
    }

    internal var todo: Todo? = null
    fun showNotesFor(todo: Todo) {
        this.todo = todo
        // For example, in dark mode the URL ends in "details?theme=dark"; otherwise it ends in
        // "details".
        val darkMode = when (resources.isDarkMode()) {
            true -> "?theme=dark"
            false -> ""
        }
        val url = "$baseUrl/webviews/workspaces/${todo.workspaceId}/todos/${todo.id}/details$darkMode"

        // These headers go only with this main page request.
        val headers = mapOf(
            "Authorization" to accountStorage.bearerAuth,
            "X-Session-Type" to "embedded-mobile"
        )
        webView.loadUrl(url, headers)

        animate()
            .withStartAction {
                visibility = VISIBLE
                // Resetting to the full width first makes every call slide in from the right edge,
                // even if the panel is already showing.
                translationX = width.toFloat()
            }
            .translationX(0f)
            .setDuration(300L)
            .start()
    }

    private fun closeNotesView() {
        animate()
            .translationX(width.toFloat())
            .setDuration(300L)
            .withEndAction {
                visibility = GONE
                webView.loadData("", "text/plain", "UTF-8")
            }
            .start()
        // The refresh is cancelled at once, so a token refresh that finishes later cannot reopen
        // the panel.
        tokenRefreshJob?.cancel()
        tokenRefreshJob = null
    }
}
