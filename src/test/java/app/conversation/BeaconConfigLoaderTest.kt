package app.conversation

import android.graphics.Color
import app.cache.ArticleSource
import org.robolectric.RuntimeEnvironment
import app.cache.FetchPolicy
import app.koin.KoinServiceLocator
import app.ui.ColorScheme
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.HelpStandIn
import com.melvinia.beacon.internal.core.model.invalidBeacon
import com.melvinia.beacon.model.BeaconConfigOverrides
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BeaconConfigLoaderTest {

    /**
     * Resolved fresh on each call, so it only works after startSdk.
     */
    private fun loader() = KoinServiceLocator.koin().get<BeaconConfigLoader>()

    @Test
    fun configAndColoursComeFromTheStandIn() = runBlocking {
        HelpStandIn.startSdk(RuntimeEnvironment.getApplication())

        val result = loader().loadConfig(FetchPolicy.REMOTE_ONLY)

        // The cast throws ClassCastException, failing the test, if the result is a Failure.
        val config = (result as BeaconConfigLoader.ConfigResult.Success).beaconConfig
        assertEquals("YOUR_BEACON_ID", config.id)
        assertTrue(Beacon.docsEnabled())
        // The loaded config also sets the primary colour of the Koin ColorScheme.
        assertEquals(Color.parseColor("#32a8d9"), KoinServiceLocator.koin().get<ColorScheme>().primaryColor)
    }

    @Test
    fun overridesWinOverTheFetchedConfig() = runBlocking {
        HelpStandIn.startSdk(RuntimeEnvironment.getApplication())
        // Set before loading, so these values must win over the fetched config's.
        Beacon.setConfigOverrides(BeaconConfigOverrides(false, true, false, null, "#ff5a5f"))

        val config = (loader().loadConfig(FetchPolicy.DEFAULT) as BeaconConfigLoader.ConfigResult.Success).beaconConfig

        assertEquals(false, config.docsEnabled)
        assertEquals(false, config.messaging.chatEnabled)
        assertEquals(Color.parseColor("#ff5a5f"), KoinServiceLocator.koin().get<ColorScheme>().primaryColor)
        // The cache policy answers from the datastore without a fetch.
        assertEquals(config, (loader().loadConfig(FetchPolicy.CACHE) as BeaconConfigLoader.ConfigResult.Success).beaconConfig)
    }

    @Test
    fun unknownBeaconIsAFailure() = runBlocking {
        HelpStandIn.startSdk(RuntimeEnvironment.getApplication(), beaconId = "NO_SUCH_BEACON")

        val result = loader().loadConfig(FetchPolicy.DEFAULT)

        assertTrue(result is BeaconConfigLoader.ConfigResult.Failure)
        // A failed load leaves the stored raw config invalid.
        assertEquals(false, KoinServiceLocator.koin().get<BeaconDatastore>().rawConfig.isValid())
    }

    @Test
    fun invalidCacheAndInvalidRemoteIsAFailure() = runBlocking {
        HelpStandIn.startSdk(RuntimeEnvironment.getApplication())
        // Nothing is cached yet; the stand-in only answers valid configs, so this remote answers one without an id.
        val source = KoinServiceLocator.koin().get<ArticleSource>()
        // Delegates everything to the real source except REMOTE_ONLY fetches, which return
        // invalidBeacon.
        val invalidRemote = object : ArticleSource by source {
            override suspend fun fetchArticlesWithPolicy(policy: FetchPolicy) =
                if (policy == FetchPolicy.REMOTE_ONLY) invalidBeacon else source.fetchArticlesWithPolicy(policy)
        }

        // Built directly with the faked source; CACHE with nothing cached must end in Failure when
        // the remote answer is invalid.
        val result = BeaconConfigLoader(invalidRemote).loadConfig(FetchPolicy.CACHE)

        assertTrue(result is BeaconConfigLoader.ConfigResult.Failure)
    }
}
