/*
 * Drives the Settings screen of a logged-in activity under Robolectric, against the app's test
 * server and the help library's test server. It covers colours, the flying-cat and hide-completed
 * switches, the theme, external links, help, email and password changes, log out, and the handling
 * of expired, refused and revoked tokens. The companion's settings helper creates an account, logs
 * it in and opens Settings. openHelp and askFromTheApp build the help library's activities by hand
 * from the intents the app started, because Robolectric records started activities rather than
 * launching them. Private extensions tap, read and type into views and press the toolbar's save
 * and back buttons, and dialog returns the latest AlertDialog.
 */
package com.pelraren.settings

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.melvinia.beacon.HelpStandIn
import com.melvinia.beacon.internal.presentation.ui.home.HomeActivity
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.beacon.ui.R as HelpR
import com.pelraren.AppRun
import com.pelraren.AppRun.screen
import com.pelraren.AppRun.texts
import com.pelraren.LoggedInActivity
import com.pelraren.MainActivity
import com.pelraren.R
import com.pelraren.login.Accounts
import com.pelraren.login.Accounts.started
import com.pelraren.login.LandingScreenView
import com.pelraren.login.LoginTest.Companion.waitForSnackbar
import com.pelraren.repo.PelraRenRepository
import com.pelraren.storage.AccountStorage
import com.pelraren.storage.LocalStorage
import com.pelraren.todos.TodosView
import com.pelraren.view.toServerColor
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs E1-E12 and A3-A5 where Settings meets them. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    companion object {
        /**
         * Reads both servers once before the tests, so their setup runs ahead of the first account
         * creation.
         */
        @BeforeClass @JvmStatic fun standIns() { AppRun.server; HelpStandIn.server }

        /**
         * The default argument creates a fresh account on each call. The wait needs both the
         * Settings view and the address among its texts, so the account's data has arrived and not
         * only the view.
         */
        fun settings(email: String = Accounts.create()): LoggedInActivity = Accounts.logIn(email).also {
            it.findViewById<ImageView>(R.id.settings).performClick()
            AppRun.waitUntil("Settings with the account") { it.screen() is SettingsView && email in it.screen().texts() }
        }

        /** Settings -> the help row: the help home (on its search for "mobile"). */
        fun LoggedInActivity.openHelp(): HomeActivity {
            HelpStandIn.startSdk(application) // the SDK's graph of this test's process
            findViewById<View>(R.id.help_row).performClick()
            // The help row only records an intent, so BeaconActivity is built from that intent and
            // HomeActivity from the one it starts in turn.
            val beacon = Robolectric.buildActivity(BeaconActivity::class.java, started(BeaconActivity::class.java)).setup().get()
            return Robolectric.buildActivity(HomeActivity::class.java, beacon.started(HomeActivity::class.java)).setup().get()
        }

        /** A new account whose subscription the test started, signed in, then Settings -> Help -> Ask -> [choice]: its screen. */
        fun askFromTheApp(choice: Int): Intent {
            // The subscription is started before logging in, which unlike the first test's
            // subscription-less account gives the help home its Ask tab.
            val home = settings(Accounts.create().also { AppRun.server.startSubscription(it) }).openHelp()
            val tabs = home.findViewById<TabLayout>(HelpR.id.homeTabs)
            // Waits for the tabs to be shown and for the footer text, so the tab at index 1 exists
            // before it is selected.
            AppRun.waitUntil("the tabs and the search's footer") { tabs.isShown && "Get in touch" in home.window.decorView.texts() }
            tabs.getTabAt(1)!!.select()
            AppRun.waitUntil("the ask tab's choice") { home.findViewById<View>(choice).isShown }
            home.findViewById<View>(choice).performClick()
            // Returns the intent the chosen row started, for the caller to inspect, and no
            // activity is built from it.
            return shadowOf(home).nextStartedActivity
        }
    }

    /**
     * Both are getters, so a read inside a wait loop sees the latest stored workspace, and the !!
     * throws if none is selected.
     */
    private val storage get() = GlobalContext.get().get<AccountStorage>()
    private val workspace get() = storage.selectedWorkspace.value!!

    private fun AppCompatActivity.tap(id: Int) = findViewById<android.view.View>(id).performClick()
    private fun AppCompatActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Fires the toolbar's action_check item as the menu would, the action that saves on the edit
     * screens and closes Settings.
     */
    private fun AppCompatActivity.save() = findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_check, 0)
    /**
     * Clicks the toolbar's first ImageButton child, its navigation button; first throws if there
     * is none.
     */
    private fun AppCompatActivity.back() = (0 until findViewById<Toolbar>(R.id.toolbar).childCount)
        .map { findViewById<Toolbar>(R.id.toolbar).getChildAt(it) }.first { it is ImageButton }.performClick()
    private fun AppCompatActivity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    /**
     * Casts the most recent dialog, so it fails if that dialog is not an AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test fun viewAndChangeColourCatsHiddenTodosThemeLinksHelpAndLeave() {
        val activity = settings()
        assertTrue(activity.screen().texts().contains("Version 1.19.0"))

        activity.tap(R.id.color_picker_magenta)
        // Waits on the stored workspace, so the change has reached it before the swatches are
        // checked.
        AppRun.waitUntil("the magenta workspace") { workspace.customColor == "e10061" }
        // The selected swatch carries a drawable and the others none, which is how selection is
        // read here.
        assertTrue(activity.findViewById<ImageView>(R.id.color_picker_magenta).drawable != null)
        assertNull(activity.findViewById<ImageView>(R.id.color_picker_red).drawable)

        activity.tap(R.id.color_picker_chroma) // the tenth swatch: the colour picker dialog
        val picker = dialog().findViewById<ColorPickerView>(R.id.color_picker)!!
        // The expected value is taken back from the same view through getColor and toServerColor,
        // so no colour string is hard-coded.
        picker.setColor(0xFF0033FF.toInt())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.waitUntil("the picked colour") { workspace.customColor == picker.getColor().toServerColor() }
        assertTrue(activity.findViewById<ImageView>(R.id.color_picker_chroma).drawable != null)

        // Reads the current value first, so the toggle check holds whichever way the account
        // starts.
        val cats = workspace.includeFun
        activity.tap(R.id.enable_flying_cat)
        AppRun.waitUntil("flying cats toggled") { workspace.includeFun == !cats }

        activity.tap(R.id.hide_completed_todos)
        // Asserted without a wait, so the tap must write LocalStorage before returning.
        assertTrue(GlobalContext.get().get<LocalStorage>().hideCompletedTodos)

        // Light (the look Robolectric's system has: a change of look would recreate the activity)
        activity.tap(R.id.theme_layout)
        // Item 0 of the theme list is Light and item 2 is System default, matching the texts
        // asserted below.
        dialog().listView.performItemClick(null, 0, 0)
        AppRun.waitUntil("the light theme") { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO }
        assertEquals("Light", activity.text(R.id.theme_value))
        activity.tap(R.id.theme_layout)
        dialog().listView.performItemClick(null, 2, 2)
        AppRun.waitUntil("the system theme") { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM }
        assertEquals("System default", activity.text(R.id.theme_value))

        // Each row must start an ACTION_VIEW intent whose data is the matching URL string
        // resource. nextStartedActivity consumes the intent, so each pass sees its own.
        for ((id, url) in listOf(R.id.terms_of_use to R.string.url_terms_of_use,
                R.id.privacy_policy to R.string.url_privacy_policy, R.id.delete_account to R.string.url_delete_account)) {
            activity.tap(id)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to activity.getString(url), intent.action to intent.dataString)
        }

        // Without a subscription the help home shows answers only (the search for "mobile"): no Ask tab, no "Get in touch".
        val help = activity.openHelp().window.decorView
        // Waits for an answer title first, because the search results appear after the activity is
        // set up.
        AppRun.waitUntil("the answers") { "Someday lists" in help.texts() }
        assertTrue("mobile" in help.texts())
        assertFalse(help.findViewById<View>(HelpR.id.homeTabs).isShown || "Get in touch" in help.texts())

        activity.save() // the toolbar's item closes Settings
        AppRun.waitUntil("the to-dos") { activity.screen() is TodosView }
    }

    /**
     * An invalid address is refused with a snackbar and the editor stays open. A new address saves
     * and returns to Settings showing it. Back from the editor returns without saving.
     */
    @Test fun changeEmailRefusesAnInvalidAddressThenSavesANewOne() {
        val activity = settings()
        activity.tap(R.id.change_email)
        AppRun.waitUntil("Change email") { activity.screen() is ChangeEmailView }
        activity.type(R.id.email_field, "not-an-email")
        activity.save()
        assertEquals("Please enter a valid email address", activity.waitForSnackbar())
        assertTrue(activity.screen() is ChangeEmailView)

        val email = Accounts.newEmail()
        activity.type(R.id.email_field, email)
        activity.save()
        AppRun.waitUntil("Settings with the new address") { activity.screen() is SettingsView && email in activity.screen().texts() }

        activity.tap(R.id.change_email)
        activity.back()
        assertTrue(activity.screen() is SettingsView)
    }

    @Test fun changePasswordStatesThenLogOutAndLogInWithTheNewPassword() {
        val email = Accounts.create()
        val activity = settings(email)
        activity.tap(R.id.change_password)
        AppRun.waitUntil("Change password") { activity.screen() is ChangePasswordView }
        val error = activity.findViewById<TextView>(R.id.password_error)

        activity.type(R.id.current_password_field, Accounts.PASSWORD)
        activity.type(R.id.new_password_field, "new-password-1")
        activity.type(R.id.confirm_password_field, "new-password-2")
        // The mismatch message is set while typing, with no save needed.
        assertEquals("The new passwords don't match.", activity.screen().let { error.text.toString() })
        activity.save() // ignored while they differ
        assertTrue(activity.screen() is ChangePasswordView)

        activity.type(R.id.confirm_password_field, "new-password-1")
        // Matching the two new fields hides the error at once.
        assertFalse(error.isShown)
        activity.type(R.id.current_password_field, "not-my-password")
        activity.save()
        // A wrong current password is reported only after a save, once the server has answered.
        AppRun.waitUntil("the wrong current password") { error.isShown }
        assertEquals("The current password is not correct.", error.text.toString())

        activity.type(R.id.current_password_field, Accounts.PASSWORD)
        activity.save()
        AppRun.waitUntil("back in Settings") { activity.screen() is SettingsView }

        activity.tap(R.id.log_out)
        // Log out starts MainActivity, and the returned intent is used below to build the landing
        // activity.
        val landing = activity.started(MainActivity::class.java)
        val prefs = activity.getSharedPreferences("AccountStorage", Context.MODE_PRIVATE)
        // Logout must leave the AccountStorage preferences empty and remove account.json from the
        // acct directory.
        assertTrue(prefs.all.isEmpty())
        assertFalse(File(activity.getDir("acct", Context.MODE_PRIVATE), "account.json").exists())
        AppRun.waitUntil("no account") { storage.account.value == null }
        val main = Robolectric.buildActivity(MainActivity::class.java, landing).setup().get()
        assertTrue(main.screen() is LandingScreenView)

        // Moves from landing to log in through the view model, then logs in with the new password,
        // which shows the change was stored on the server.
        GlobalContext.get().get<com.pelraren.AppViewModel>().toLogin()
        AppRun.waitUntil("the log-in screen") { main.screen() is com.pelraren.login.LoginView }
        Accounts.submit(main, email, "new-password-1", R.id.login_button)
        Accounts.loggedIn(main)
    }

    @Test fun renameWorkspaceRefreshAnExpiredTokenUpgradeDialogAndForcedLogout() {
        val activity = settings()
        // The id is read before the server expires the tokens, and the rename goes straight
        // through the repository.
        val id = workspace.id
        // E12 has no UI caller; A3: the expired token is refreshed and the call retried.
        AppRun.server.expireAccessTokens()
        // With the access tokens expired, the call succeeds only if the token is refreshed and the
        // call retried, which the title wait checks.
        runBlocking { GlobalContext.get().get<PelraRenRepository>().updateWorkspaceName(id, "Home") }
        AppRun.waitUntil("the renamed workspace") { workspace.title == "Home" }

        // A5: the server refuses this app version on a colour change.
        AppRun.server.setMinAppBuild(Int.MAX_VALUE)
        try {
            activity.tap(R.id.color_picker_teal)
            AppRun.waitUntil("the upgrade dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.texts()
                .contains(activity.getString(R.string.api_upgrade_message)))
        } finally {
            // Reset in finally, so later tests in this process are not refused even when an
            // assertion above fails.
            AppRun.server.setMinAppBuild(0)
        }
        // Dismissed so the dialog does not cover the screens of the next step.
        ShadowDialog.getLatestDialog().dismiss()

        // A4: with every token dead, the to-dos' fetch logs out to the landing screen.
        AppRun.server.revokeAllTokens()
        // The today button is tapped only to make a to-dos fetch happen while every token is
        // revoked.
        activity.findViewById<TextView>(R.id.today_button).performClick()
        activity.started(MainActivity::class.java)
        // The stored token must be gone after the forced logout, not only the screen changed.
        assertNull(storage.accountToken)
    }
}
