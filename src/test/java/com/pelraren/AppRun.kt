/*
 * Holds helpers shared by the Robolectric tests and the launcher. The to-do server starts on first
 * access. waitUntil drives the main looper until a condition holds, and waitForRequests uses it to
 * wait until only the websocket call is still running. The two extension functions read the screen
 * that an activity currently shows.
 */
package com.pelraren

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import okhttp3.OkHttpClient
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import stubs.todo.TodoServer

/**
 * Shared by the tests and the launcher: the in-process to-do stand-in, started once and named in
 * pelraren.baseUrl before the Application builds its Koin graph (call [server] from @BeforeClass).
 */
object AppRun {
    /**
     * Lazy, so the first access in a JVM starts the server once; port 0 lets the system pick a
     * free port, and the URL is published before the Koin graph reads it.
     */
    val server: TodoServer by lazy {
        TodoServer().apply { start(0) }.also { System.setProperty("pelraren.baseUrl", it.url()) }
    }

    /** Runs the main looper until [done] holds; network replies arrive from other threads. */
    fun waitUntil(what: String, done: () -> Boolean) {
        // The ten-second deadline ends in an IllegalStateException from check. Each round idles
        // the looper before testing, so the condition sees work posted by background replies.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** Waits until no request but the websocket runs: a reload still in flight would land after what the test does next. */
    fun waitForRequests() {
        val http = get<OkHttpClient>(OkHttpClient::class.java).dispatcher
        var idlePolls = 0
        // Finishes only after more than five polls in a row, about a tenth of a second, in which
        // every running call ends in /listen; any other running call resets the count to zero.
        waitUntil("requests done") { if (http.runningCalls().all { it.request().url.encodedPath.endsWith("/listen") }) idlePolls++ else idlePolls = 0; idlePolls > 5 }
    }

    /** The screen the activity shows now: the one child of its scene root. */
    fun AppCompatActivity.screen(): View =
        (findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)

    /** The visible texts of a view tree, in layout order (hints of empty fields in brackets). */
    fun View.texts(): List<String> = when {
        // An invisible view hides its whole subtree.
        visibility != View.VISIBLE -> emptyList()
        // An empty field shows its hint in brackets, for example "[Email]"; an empty field with no
        // hint adds nothing.
        this is EditText && text.isEmpty() -> listOfNotNull(hint?.let { "[$it]" })
        this is TextView -> listOf(text.toString()).filter { it.isNotBlank() }
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
