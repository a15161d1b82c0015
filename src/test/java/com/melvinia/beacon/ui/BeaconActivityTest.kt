package com.melvinia.beacon.ui

import android.os.Looper
import org.robolectric.RuntimeEnvironment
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
        val app = RuntimeEnvironment.getApplication()
        HelpStandIn.startSdk(app)

        BeaconActivity.open(app, BeaconScreens.SEARCH_SCREEN, arrayListOf("mobile"))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(BeaconActivity::class.java.name, opened.component!!.className)

        val activity = Robolectric.buildActivity(BeaconActivity::class.java, opened).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        var home = shadowOf(activity).nextStartedActivity
        while (home == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            home = shadowOf(activity).nextStartedActivity
        }

        assertEquals(BeaconActivity.HOME_ACTIVITY, home!!.component!!.className)
        assertEquals("mobile", home.getStringExtra(BeaconActivity.EXTRA_SEARCH_TERM))
        assertTrue(activity.isFinishing)
    }
}
