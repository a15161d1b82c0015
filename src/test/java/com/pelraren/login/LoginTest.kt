/*
 * Covers the log-in and sign-up forms: wrong and right credentials, a restart that starts signed
 * in, an invalid email, the password toggle, switching between forms, and the outside links. open
 * launches MainActivity and waits for the requested form. The snackbar helpers read the message
 * view from Material's snackbar text id. The link helper reads the intent that each tap starts.
 */
package com.pelraren.login

import android.content.Intent
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelraren.AppRun
import com.pelraren.AppRun.screen
import com.pelraren.AppRun.texts
import com.pelraren.PelraRenApplication
import com.pelraren.R
import com.pelraren.signup.SignupView
import com.pelraren.todos.TodosView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs B2-B6: log in, sign up, show the password, switch forms, the outside links. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        @BeforeClass @JvmStatic fun standIn() { AppRun.server }

        /** The text of the snackbar the screen shows now, if any. */
        fun AppCompatActivity.snackbar(): String? {
            // A condition that always holds just idles the main looper once, so a pending snackbar
            // is shown before it is read.
            AppRun.waitUntil("a snackbar") { true }
            // Null when no snackbar view is showing.
            return findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
        }

        /**
         * Polls until a snackbar exists; the text is read again after the wait, so it reflects the
         * snackbar that ended the wait.
         */
        fun AppCompatActivity.waitForSnackbar(): String {
            AppRun.waitUntil("a snackbar") { snackbar() != null }
            return snackbar()!!
        }
    }

    private fun open(button: Int, screen: Class<*>) = Accounts.launch().also { main ->
        main.findViewById<TextView>(button).performClick()
        AppRun.waitUntil("${screen.simpleName}") { screen.isInstance(main.screen()) }
    }

    /** Each tap on [id] opens [url] with ACTION_VIEW. */
    private fun AppCompatActivity.linksTo(id: Int, url: Int) {
        findViewById<TextView>(id).performClick()
        // Reads the next started intent, so each tap has to start an activity or the next line
        // fails.
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(getString(url), intent.dataString)
    }

    private fun AppCompatActivity.passwordToggles() {
        val field = findViewById<EditText>(R.id.password_field)
        // Hidden by default; the first tap removes the transformation and the second restores it.
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
        findViewById<android.view.View>(R.id.show_password).performClick()
        assertNull(field.transformationMethod)
        findViewById<android.view.View>(R.id.show_password).performClick()
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
    }

    @Test fun logInWithMistakesThenForRealAndARestartStartsSignedIn() {
        val email = Accounts.create()
        val main = open(R.id.login_button, LoginView::class.java)
        assertTrue(main.screen().texts().containsAll(listOf("[Email]", "[Password]")))

        // An empty password gives no message at all.
        Accounts.submit(main, email, "", R.id.login_button) // an empty field: no request, no message
        assertNull(main.snackbar())
        Accounts.submit(main, email, "wrong-password", R.id.login_button)
        // The server's refusal shows as a snackbar and the log-in form stays.
        assertEquals("Incorrect email or password", main.waitForSnackbar())
        assertTrue(main.screen() is LoginView)

        Accounts.submit(main, email, Accounts.PASSWORD, R.id.login_button)
        Accounts.loggedIn(main)

        // A restart: a new process builds the graph again from what was stored.
        stopKoin()
        (RuntimeEnvironment.getApplication() as PelraRenApplication).onCreate()
        val again = Accounts.launch()
        // Signed in already, MainActivity finishes at once and hands over to LoggedInActivity.
        assertTrue(again.isFinishing)
        Accounts.loggedIn(again)
    }

    @Test fun signUpWithAnInvalidEmailThenAFreshAccountReachesTheTodos() {
        val main = open(R.id.signup_button, SignupView::class.java)
        Accounts.submit(main, "not-an-email", Accounts.PASSWORD, R.id.signup_button)
        // The invalid address gives a message and leaves the sign-up form showing.
        assertEquals("Please enter a valid email address", main.waitForSnackbar())
        assertTrue(main.screen() is SignupView)

        Accounts.submit(main, Accounts.newEmail(), Accounts.PASSWORD, R.id.signup_button)
        assertTrue(Accounts.loggedIn(main).screen() is TodosView)
    }

    @Test fun bothFormsShowThePasswordSwitchToEachOtherAndOpenTheirLinks() {
        val main = open(R.id.login_button, LoginView::class.java)
        main.passwordToggles()
        main.linksTo(R.id.forgot_password, R.string.url_forgot_password)
        main.linksTo(R.id.support, R.string.url_support)
        main.linksTo(R.id.terms_of_use, R.string.url_terms_of_use)
        main.linksTo(R.id.privacy_policy, R.string.url_privacy_policy)

        // Tapping the sign-up area of the log-in form switches to the sign-up form, which has no
        // forgot-password link.
        main.findViewById<android.view.View>(R.id.sign_up_layout).performClick()
        AppRun.waitUntil("the sign-up screen") { main.screen() is SignupView }
        main.passwordToggles()
        main.linksTo(R.id.support, R.string.url_support)
        main.linksTo(R.id.terms_of_use, R.string.url_terms_of_use)
        main.linksTo(R.id.privacy_policy, R.string.url_privacy_policy)

        main.findViewById<android.view.View>(R.id.login_layout).performClick()
        AppRun.waitUntil("the log-in screen") { main.screen() is LoginView }
    }

    @Test fun theLogInPasswordStaysATextFieldWhenShownAndHiddenAgain() {
        val main = open(R.id.login_button, LoginView::class.java)
        val field = main.findViewById<EditText>(R.id.password_field)
        main.findViewById<android.view.View>(R.id.show_password).performClick()
        // A shown password uses the visible-password variation; hidden again, the field goes back
        // to the password variation and its transformation returns.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.inputType)
        main.findViewById<android.view.View>(R.id.show_password).performClick()
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, field.inputType)
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
    }
}
