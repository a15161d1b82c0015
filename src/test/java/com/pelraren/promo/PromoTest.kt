/*
 * Robolectric tests of when the promo dialog appears for an account whose subscription has
 * expired. Each test seeds the launch counter kept in LocalStorage, then drives launches by
 * relaunching the app or by calling PromoLaunchCounter.onAppLaunch directly. After each launch,
 * promoShown advances the main looper, finds the dialog by its fragment tag and closes it, so the
 * next check starts with no dialog open. The tests expect the promo on every eighth counted
 * launch, no count for launches without an expired subscription, and the open dialog to come back
 * after the activity is recreated.
 */
package com.pelraren.promo

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.pelraren.AppRun
import com.pelraren.LoggedInActivity
import com.pelraren.MainActivity
import com.pelraren.R
import com.pelraren.SignedIn
import com.pelraren.api.model.AccountSubscription
import com.pelraren.storage.AccountStorage
import com.pelraren.storage.LocalStorage
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job F1: the promo dialog while the account's subscription has expired. */
@RunWith(RobolectricTestRunner::class)
class PromoTest {
    companion object {
        @BeforeClass @JvmStatic fun standIn() { AppRun.server }
    }

    /** After the counter's 500 ms: whether the promo is up on [activity]; it is then closed. */
    private fun promoShown(activity: AppCompatActivity): Boolean {
        // 600 ms is past the 500 ms delay, so a delayed show has already run on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // No fragment under this tag means nothing was shown, so the result is false.
        val promo = activity.supportFragmentManager.findFragmentByTag("PromoDialog") as DialogFragment? ?: return false
        val shown = promo.dialog!!.isShowing && promo.dialog!!.findViewById<android.view.View>(R.id.promo_image) != null
        // The promo is closed here so that a later check finds only a newly shown promo.
        promo.dialog!!.findViewById<android.view.View>(R.id.promo_close_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shown
    }

    @Test fun thePromoShowsOnTheEighthLaunchAfterTheSubscriptionExpired() {
        val email = SignedIn.signUp()
        AppRun.server.expireSubscription(email)
        // Starting from 6, the loop counts launches 7, 8 and 9, so only launch 8 should show the
        // promo.
        SignedIn.get<LocalStorage>().promoLaunchCounter = 6
        val shown = (7..9).map { launch ->
            SignedIn.relaunch()
            val activity = SignedIn.openApp()
            // The next step waits until this relaunch has been counted, so the check reads the
            // counter for this launch.
            AppRun.waitUntil("launch $launch counted") { SignedIn.get<LocalStorage>().promoLaunchCounter == launch }
            promoShown(activity).also { activity.finish() }
        }
        assertEquals(listOf(false, true, false), shown)
    }

    @Test fun onlyLaunchesWithAnExpiredSubscriptionCountAndEveryEighthShows() {
        SignedIn.signUp()
        val activity = SignedIn.openApp()
        val counter = SignedIn.get<PromoLaunchCounter>()
        val account = SignedIn.get<AccountStorage>().account.value!!
        counter.onAppLaunch(account)
        counter.onAppLaunch(account.copy(subscription = AccountSubscription(isExpired = false)))
        // The stored counter is still 0 after both calls, so neither launch was counted.
        assertEquals(0, SignedIn.get<LocalStorage>().promoLaunchCounter)
        assertEquals(false, promoShown(activity))

        val expired = account.copy(subscription = AccountSubscription(isExpired = true))
        // The counter counts up from 0 on each expired launch, so the promo shows on launches 8
        // and 16.
        val shownOn = (1..16).filter { counter.onAppLaunch(expired); promoShown(activity) }
        assertEquals(listOf(8, 16), shownOn)
    }

    @Test fun theShowingPromoIsRestoredAfterARotation() {
        SignedIn.signUp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = Robolectric.buildActivity(LoggedInActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val account = SignedIn.get<AccountStorage>().account.value!!
        SignedIn.get<LocalStorage>().promoLaunchCounter = 7
        // The stored counter is 7, so this launch makes it 8 and the promo is shown.
        SignedIn.get<PromoLaunchCounter>().onAppLaunch(account.copy(subscription = AccountSubscription(isExpired = true)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The activity is recreated while the promo is open, and the check then runs on the new
        // instance.
        screen.recreate()
        assertEquals(true, promoShown(screen.get()))
    }
}
