package com.melvinia.beacon.ui

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.melvinia.beacon.ChatStandIn
import com.melvinia.beacon.HelpStandIn
import com.melvinia.beacon.model.BeaconScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BeaconActivityTest {

    @Test
    fun searchScreenOpensTheHomeSearchWithTheTerm() {
        val home = openedFrom(BeaconScreens.SEARCH_SCREEN, "mobile")
        assertEquals(BeaconActivity.HOME_ACTIVITY, home.component!!.className)
        assertEquals("mobile", home.getStringExtra(BeaconActivity.EXTRA_SEARCH_TERM))
    }

    @Test
    fun otherScreensGoWhereTheRouteSays() {
        // Agents are online at the chat stand-in, so CHAT is the live chat.
        assertEquals(BeaconActivity.CHAT_ACTIVITY, openedFrom(BeaconScreens.CHAT).component!!.className)
        val article = openedFrom(BeaconScreens.ARTICLE_SCREEN, "a1")
        assertEquals(BeaconActivity.ARTICLE_ACTIVITY, article.component!!.className)
        assertEquals("a1", article.getStringExtra(BeaconActivity.EXTRA_ARTICLE_ID))
        assertEquals(BeaconActivity.SEND_MESSAGE_ACTIVITY, openedFrom(BeaconScreens.CONTACT_FORM_SCREEN).component!!.className)
        assertEquals(BeaconActivity.CONVERSATIONS_ACTIVITY, openedFrom(BeaconScreens.PREVIOUS_MESSAGES).component!!.className)
    }

    @Test
    fun aRecreationWhileTheConfigLoadsStillRoutes() {
        val home = openedFrom(BeaconScreens.SEARCH_SCREEN, "mobile", recreated = true)
        assertEquals(BeaconActivity.HOME_ACTIVITY, home.component!!.className)
    }

    /** [recreated]: the activity is recreated (e.g. rotated) right after it is created, before its config has loaded. */
    private fun openedFrom(screen: BeaconScreens, vararg args: String, recreated: Boolean = false): android.content.Intent {
        val app = RuntimeEnvironment.getApplication()
        ChatStandIn.server
        HelpStandIn.startSdk(app)

        BeaconActivity.open(app, screen, arrayListOf(*args))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(BeaconActivity::class.java.name, opened.component!!.className)

        val controller = Robolectric.buildActivity(BeaconActivity::class.java, opened)
        // recreate() rebuilds the activity straight after onCreate, before the config can load,
        // while setup() runs the normal lifecycle up to resumed.
        if (recreated) controller.create().recreate() else controller.setup()
        val activity = controller.get()
        val deadline = System.currentTimeMillis() + 10_000
        // The routed intent may already be queued; otherwise the loop below idles the looper and
        // reads it again.
        var home = shadowOf(activity).nextStartedActivity
        while (home == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            home = shadowOf(activity).nextStartedActivity
        }

        // After routing, the entry activity must always be finishing rather than staying open.
        assertTrue(activity.isFinishing)
        // If nothing was started before the deadline, the `!!` fails the test with a
        // NullPointerException.
        return home!!
    }
}
