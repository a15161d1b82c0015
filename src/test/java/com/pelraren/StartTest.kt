/*
 * Checks the app's start: MainActivity is built from scratch. With nothing stored, it shows the
 * landing screen, whose two buttons lead to the log-in and sign-up screens. With a stored token,
 * it hands over to LoggedInActivity.
 */
package com.pelraren

import android.content.Context
import android.widget.Button
import com.pelraren.AppRun.screen
import com.pelraren.AppRun.texts
import com.pelraren.login.LandingScreenView
import com.pelraren.login.LoginView
import com.pelraren.signup.SignupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs A1 and B1: the app starts from its manifest and routes by the stored sign-in. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        /**
         * Starts the to-do server and publishes its URL before the Application builds its graph.
         */
        @BeforeClass @JvmStatic fun standIn() { AppRun.server }
    }

    /**
     * Runs MainActivity through create, start and resume, as a launch would.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Signed out: the landing screen; [button] on it must open [screen]. */
    private fun landingButtonOpens(button: Int, screen: Class<*>) {
        val activity = launch()
        assertTrue(activity.screen() is LandingScreenView)
        assertTrue(activity.screen().texts().containsAll(listOf("Create an account", "Log in")))
        activity.findViewById<Button>(button).performClick()
        // The screen can change after the click returns, so the helper polls until the expected
        // view class is showing.
        AppRun.waitUntil("the next screen") { screen.isInstance(activity.screen()) }
    }

    @Test fun landingLogInOpensTheLoginScreen() = landingButtonOpens(R.id.login_button, LoginView::class.java)

    @Test fun landingSignUpOpensTheSignupScreen() = landingButtonOpens(R.id.signup_button, SignupView::class.java)

    @Test fun aStoredTokenHandsOverToLoggedInActivity() {
        // commit writes at once, so the token is in place before MainActivity reads it. The server
        // never sees this token, and the hand-over alone is checked.
        RuntimeEnvironment.getApplication().getSharedPreferences("AccountStorage", Context.MODE_PRIVATE)
            .edit().putString("accountToken", "stored").commit()
        val activity = launch()
        assertEquals(LoggedInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
