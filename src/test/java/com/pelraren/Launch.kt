/*
 * Launches the app as a user would, with native graphics under Robolectric. It starts the to-do,
 * help and chat servers and builds the manifest's launcher activity. It then taps through sign-up
 * to the to-dos screen. show prints the texts of each screen and tries to save a PNG, which only
 * logs when drawing fails. The servers' URLs have to be in system properties before the
 * Application builds its graph, so they are started in the @BeforeClass method.
 */
package com.pelraren

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.pelraren.AppRun.screen
import com.pelraren.AppRun.texts
import java.io.File
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import timber.log.Timber

/**
 * The README's start command (./run.sh): starts the stand-ins (to-do, help and chat APIs), launches the manifest's launcher
 * activity under Robolectric and walks the first screens as a user would (sign up, then the to-dos
 * screen), printing what each shows and saving screenshots to app/target/launch/ where the machine
 * can draw. Not named *Test, so the build's test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    companion object {
        /**
         * Touching the lazy servers starts them and publishes their URLs before the test's
         * Application reads them.
         */
        @BeforeClass @JvmStatic fun standIn() {
            AppRun.server
            com.melvinia.beacon.HelpStandIn.server
            // The chat server is not kept: its URL and pusher host are written into two system
            // properties and the test only talks to it through the app.
            stubs.chat.ChatServer().apply { start(0) }.also {
                System.setProperty("beacon.chatApiUrl", it.url())
                System.setProperty("beacon.pusherHost", it.pusherHost())
            }
        }
    }

    @Test fun launch() {
        println("to-do stand-in at ${AppRun.server.url()}, help stand-in at ${com.melvinia.beacon.HelpStandIn.server.url()}")
        // The app's own warnings and errors go to the output too.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (priority >= Log.WARN) println("   app log: $message ${t ?: ""}")
            }
        })
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent comes from the manifest, so the test follows whatever activity the
        // manifest names; !! fails if there is none.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val main = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get() as AppCompatActivity
        show("start", main)

        main.findViewById<Button>(R.id.signup_button).performClick()
        AppRun.waitUntil("the sign-up screen") { main.findViewById<EditText>(R.id.email_field) != null }
        show("sign up", main)

        // The timestamp makes each run's address new, so sign-up never meets an existing account.
        main.findViewById<EditText>(R.id.email_field).setText("someone${System.currentTimeMillis()}@example.com")
        main.findViewById<EditText>(R.id.password_field).setText("a-good-password")
        main.findViewById<Button>(R.id.signup_button).performClick()
        // On a timeout the screen is printed first, so the failure shows what sign-up displayed,
        // and then the same exception is thrown again.
        try {
            AppRun.waitUntil("signed in") { shadowOf(main).peekNextStartedActivity() != null }
        } catch (e: IllegalStateException) {
            show("sign-up failed", main)
            throw e
        }
        // Robolectric only records the started intent, so the signed-in activity is built from it
        // by hand.
        val loggedIn = Robolectric.buildActivity(LoggedInActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()
        AppRun.waitUntil("the to-dos screen") { loggedIn.screen().texts().isNotEmpty() }
        show("signed in", loggedIn)
    }

    private fun show(step: String, activity: AppCompatActivity) {
        val root = activity.window.decorView
        println("== $step: ${activity.screen().javaClass.simpleName}")
        root.texts().forEach { println("   $it") }
        try {
            // Both sizes are at least 1 because a bitmap can't be created with zero width or
            // height, which a view that has not been laid out would give.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory, and spaces become dashes: "sign up"
            // is saved as sign-up.png.
            val file = File("target/launch/${step.replace(' ', '-')}.png").apply { parentFile!!.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   screenshot: ${file.absolutePath}")
        } catch (e: Throwable) {
            println("   (no screenshot: $e)")
        }
    }
}
