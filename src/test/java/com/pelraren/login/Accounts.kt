/*
 * Creates test accounts on the to-do server and signs in through the app's own screens. create
 * posts to the account API directly. logIn launches MainActivity, opens the log-in form, submits
 * it, and follows the hand-over to LoggedInActivity through loggedIn and started. All waiting goes
 * through AppRun.waitUntil, so each step can take several looper turns.
 */
package com.pelraren.login

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.pelraren.AppRun
import com.pelraren.AppRun.screen
import com.pelraren.LoggedInActivity
import com.pelraren.MainActivity
import com.pelraren.R
import com.pelraren.todos.TodosView
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test accounts on the to-do stand-in, and signing in through the app's own screens. */
object Accounts {
    /**
     * Combined with nanoTime in newEmail, the counter keeps two addresses made in the same
     * nanosecond apart.
     */
    private val count = AtomicInteger()
    const val PASSWORD = "a-good-password"

    /** A fresh unused e-mail address. */
    fun newEmail() = "user${System.nanoTime()}-${count.incrementAndGet()}@example.com"

    /** Creates an account on the stand-in (as another device would) and returns its e-mail. */
    fun create(): String {
        val email = newEmail()
        // The request uses the client's basic credentials rather than a user's token, since no
        // account exists yet.
        val request = Request.Builder().url(AppRun.server.url() + "/api/account")
            .header("Authorization", okhttp3.Credentials.basic("pelraren-android", "pelraren-local-secret"))
            .post("""{"email":"$email","password":"$PASSWORD","time_zone":"UTC"}""".toRequestBody("application/json".toMediaType()))
            .build()
        // A failed status throws with its code, so tests never go on with an account that doesn't
        // exist.
        OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) { "create account: ${it.code}" } }
        return email
    }

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Types [email] and [password] into the open log-in or sign-up form and taps [button]. */
    fun submit(activity: AppCompatActivity, email: String, password: String, button: Int) {
        activity.findViewById<EditText>(R.id.email_field).setText(email)
        activity.findViewById<EditText>(R.id.password_field).setText(password)
        activity.findViewById<Button>(button).performClick()
    }

    /** Follows MainActivity's hand-over to LoggedInActivity and waits for the to-dos screen. */
    fun loggedIn(main: MainActivity): LoggedInActivity {
        val next = main.started(LoggedInActivity::class.java)
        val activity = Robolectric.buildActivity(LoggedInActivity::class.java, next).setup().get()
        // screen() throws while the content view isn't built yet, so runCatching turns that into
        // null and the wait keeps polling.
        AppRun.waitUntil("the to-dos screen") { runCatching { activity.screen() }.getOrNull() is TodosView }
        return activity
    }

    /** Waits until this activity starts [activity]; returns the intent. */
    fun AppCompatActivity.started(activity: Class<*>): Intent {
        // Each poll takes the next started intent off the queue, so intents for other activities
        // seen before the wanted one are dropped.
        var intent: Intent? = null
        AppRun.waitUntil("${activity.simpleName} started") {
            intent = shadowOf(this).nextStartedActivity
            intent?.component?.className == activity.name
        }
        // Not null here: the wait only returns after an intent matched.
        return intent!!
    }

    /** A new account, logged in from the landing screen: the to-dos screen. */
    fun logIn(email: String = create()): LoggedInActivity {
        val main = launch()
        main.findViewById<Button>(R.id.login_button).performClick()
        AppRun.waitUntil("the log-in screen") { main.screen() is LoginView }
        submit(main, email, PASSWORD, R.id.login_button)
        return loggedIn(main)
    }
}
