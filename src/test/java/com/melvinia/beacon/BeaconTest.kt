/*
 * Each test builds the SDK on a Robolectric application, calls Beacon's identify and attribute
 * setters, and reads the results back through its getters and datastore. The checks fix the rules
 * the setters keep: which values are dropped or trimmed, when a signature survives another
 * identify, the caps on counts and lengths, and that an empty email throws.
 */
package com.melvinia.beacon

import com.melvinia.beacon.model.BeaconConfigOverrides
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BeaconTest {

    @Before
    fun build() {
        // The datastore comes from the manifest's BeaconInitProvider, as in the app.
        HelpStandIn.startProcess(RuntimeEnvironment.getApplication())
        Beacon.Builder().withBeaconId("YOUR_BEACON_ID").withLogsEnabled(false).build()
    }

    @Test
    fun signedInUserIsStoredTheWayTheAppSendsIt() {
        Beacon.identify("ana@example.com")
        // The arguments are positional; the fifth is the color read back from the datastore below.
        Beacon.setConfigOverrides(BeaconConfigOverrides(null, true, null, null, "#ff5a5f"))
        assertTrue(Beacon.addAttributeWithKey("subscription", "pro"))
        // The entry with an empty key is dropped without failing the call, so the setter still
        // returns true and only Platform is read back.
        assertTrue(Beacon.setSessionAttributes(mapOf("Platform" to "Android", "" to "dropped")))

        assertEquals("ana@example.com", Beacon.email())
        assertEquals(mapOf("subscription" to "pro"), Beacon.datastore().beaconUser.attributes)
        assertEquals(mapOf("Platform" to "Android"), Beacon.getSessionAttributes())
        assertEquals("#ff5a5f", Beacon.datastore().beaconConfigOverrides.color)
        assertTrue(Beacon.messagingEnabled())
    }

    @Test
    fun signatureIsKeptForItsEmailAndSpecialAttributesAreSanitized() {
        Beacon.identify("ana@example.com", "sig-1", "A".repeat(70), "Planner", "not a url")
        assertEquals("sig-1", Beacon.signature())
        val user = Beacon.datastore().beaconUser
        // The 70-character company comes back cut to 60, and the avatar that is not a URL comes
        // back as null.
        assertEquals(60, user.company!!.length)
        assertEquals("Planner", user.jobTitle)
        assertEquals(null, user.avatar)

        // Identifying again with the same email and no signature keeps sig-1, while a different
        // email clears it to an empty string.
        Beacon.identify("ana@example.com")
        assertEquals("sig-1", Beacon.signature())
        Beacon.identify("bo@example.com")
        assertEquals("", Beacon.signature())

        Beacon.logout()
        assertFalse(Beacon.userHasEmail())
    }

    @Test
    fun limitsOfAttributesAndSessionAttributes() {
        repeat(30) { assertTrue(Beacon.addAttributeWithKey("k$it", "v")) }
        // With 30 keys stored, even changing the value of an existing key returns false.
        assertFalse(Beacon.addAttributeWithKey("k0", "changed"))
        assertTrue(Beacon.removeAttribute("k0"))
        assertFalse(Beacon.removeAttribute("k0"))

        // Twenty entries are refused as a whole. In the next call, a value of 10001 characters is
        // dropped on its own, the rest are kept and the call returns true.
        assertFalse(Beacon.setSessionAttributes((1..20).associate { "a$it" to "v" }))
        assertTrue(Beacon.setSessionAttributes(mapOf("long" to "x".repeat(10001), "ok" to "y")))
        assertEquals(mapOf("ok" to "y"), Beacon.getSessionAttributes())
    }

    @Test(expected = SDKInitException::class)
    fun emptyEmailIsRefused() {
        Beacon.identify("")
    }
}
