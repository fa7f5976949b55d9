package mediation.ads

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediationConfigTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun loadFromAssetOrCache(cached: Boolean): Map<String, Placement> {
        val latch = CountDownLatch(1)
        var loaded: Map<String, Placement> = emptyMap()
        ConfigLoader().startLoading(app, app.packageName, cached) { _, placements ->
            loaded = placements
            latch.countDown()
        }
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return loaded
    }

    @Test
    fun configComesFromTheServerThroughTheCacheElseFromTheAsset() {
        BackendServer.shared()
        MadsLog.setBaseUrl(app.getString(R.string.backend_url))
        val cache = File(app.externalCacheDir, ConfigLoader.configFileName)
        cache.delete()

        // Without the cache (its download races a first load): the asset's placements.
        assertTrue(loadFromAssetOrCache(false).keys.containsAll(listOf("stk_save", "stk_exit", "stk_pack_list_1")))

        // An app key the server doesn't know leaves no cache.
        ConfigLoader().downloadConfig(app, "unknown.app")
        assertFalse(cache.exists())

        // The server's answer, decrypted with the key store's values, is the next start's config,
        // with home's placements.
        ConfigLoader().downloadConfig(app, app.packageName)
        val placements = ConfigLoader().let { it.parseConfig(it.loadFromLocal(app)) }
        assertTrue(placements.keys.containsAll(listOf("stk_exit", "stk_pack_list_1", "stk_pack_list_2", "stk_save")))
        assertEquals("stk_save", placements["stk_save"]!!.pid)
    }

    @Test
    fun everyPlacementCallRunsWithoutAnAdapter() {
        val latch = CountDownLatch(1)
        var failure: String? = null
        MadsLog.initialize(app, app.packageName, false, object : InitCallback {
            override fun onFailure(message: String) {
                failure = message
                latch.countDown()
            }

            override fun onSuccess() = latch.countDown()
        })
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        // The platform names are hidden, so no adapter is made.
        assertEquals("no adapters in configuration.", failure)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val errors = mutableListOf<String>()
        assertTrue(MadsLog.hasPlacement("stk_save"))
        MadsLog.setAdCallback("stk_save", object : AdListener {
            override fun onAdFailed(error: String) {
                errors += error
            }
        })
        MadsLog.loadAd("stk_save", activity)
        assertFalse(MadsLog.isPlacementLoaded("stk_save"))
        MadsLog.showAd("stk_save", activity, null)
        assertEquals(2, errors.size)

        assertFalse(MadsLog.hasPlacement("unknown"))
        MadsLog.loadAd("unknown", activity)
        MadsLog.showAd("unknown", activity, null)
    }
}
