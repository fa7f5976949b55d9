/*
 * Tests the ad mediation layer, each test under a plain Application. It checks where ConfigLoader
 * gets placements: the asset, or a cache downloaded from the backend. It checks that MadsLog's
 * placement calls still run when no adapter was made. It also covers how the AppLovin adapters
 * report a failed load and how tall a leader-style banner is drawn. loadFromAssetOrCache turns
 * startLoading's callback into a blocking call with a latch, failing if no answer comes within ten
 * seconds.
 */
package mediation.ads

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.applovin.mediation.MaxAdListener
import com.welnedor.mediation.sdk.adapter.ApplovinBanner
import com.welnedor.mediation.sdk.adapter.ApplovinInterstitial
import com.welnedor.mediation.sdk.adapter.ApplovinRewardVideo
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
        // The callback may write this from another thread; countDown before await returns makes
        // the write visible to the test thread.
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
        // Points the download at the local backend.
        MadsLog.setBaseUrl(app.getString(R.string.backend_url))
        val cache = File(app.externalCacheDir, ConfigLoader.configFileName)
        // Deleting the cache first leaves the asset as the only source for the first load.
        cache.delete()

        // Without the cache (its download races a first load): the asset's placements.
        assertTrue(loadFromAssetOrCache(false).keys.containsAll(listOf("stk_save", "stk_exit", "stk_pack_list_1")))

        // An app key the server doesn't know leaves no cache.
        ConfigLoader().downloadConfig(app, "unknown.app")
        assertFalse(cache.exists())

        // The server's answer, decrypted with the key store's values, is the next start's config,
        // with home's placements.
        ConfigLoader().downloadConfig(app, app.packageName)
        // loadFromLocal reads the cache file the download wrote, and parseConfig turns it into
        // placements keyed by name.
        val placements = ConfigLoader().let { it.parseConfig(it.loadFromLocal(app)) }
        assertTrue(placements.keys.containsAll(listOf("stk_exit", "stk_pack_list_1", "stk_pack_list_2", "stk_save")))
        // For stk_save the pid equals the placement name.
        assertEquals("stk_save", placements["stk_save"]!!.pid)
    }

    @Test
    fun everyPlacementCallRunsWithoutAnAdapter() {
        val latch = CountDownLatch(1)
        var failure: String? = null
        // The latch waits for whichever callback comes first; the test expects onFailure.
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
        // The placement exists even though initialize failed: placements come from the config,
        // while no adapter was made.
        assertTrue(MadsLog.hasPlacement("stk_save"))
        MadsLog.setAdCallback("stk_save", object : AdListener {
            override fun onAdFailed(error: String) {
                errors += error
            }
        })
        // Loading and showing without an adapter each report one error, two in all, and the
        // placement stays unloaded.
        MadsLog.loadAd("stk_save", activity)
        assertFalse(MadsLog.isPlacementLoaded("stk_save"))
        MadsLog.showAd("stk_save", activity, null)
        assertEquals(2, errors.size)

        // An unknown placement has no callback set, and loadAd and showAd on it must return
        // without throwing.
        assertFalse(MadsLog.hasPlacement("unknown"))
        MadsLog.loadAd("unknown", activity)
        MadsLog.showAd("unknown", activity, null)
    }

    @Test
    fun aFailedLoadReachesTheLoadCallbackAndALoadedAdIsNotShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The interstitial, rewarded video and banner adapters all go through the same checks.
        for (adapter in listOf(ApplovinInterstitial(100, "max", "stk_save", "interstitial"),
                ApplovinRewardVideo(100, "max", "stk_reward", "reward_video"),
                ApplovinBanner(100, "max", "stk_banner", "banner"))) {
            val events = mutableListOf<String>()
            // The adapter reports through this placement, which passes events on to the AdListener
            // set on it.
            adapter.setCallback(Placement(1, adapter.type, adapter.pid).apply {
                setCallback(object : AdListener {
                    override fun onError(errorMsg: String) {
                        events += "load failed"
                    }

                    override fun onShowFailure(adapter: AdAdapter, errorMsg: String) {
                        events += "show failed"
                    }
                })
            })
            adapter.setExtras(mapOf("unit_id" to "unit"))
            adapter.load(activity) // the stand-in SDK has no fill
            // The failed load reaches onError exactly once and reports no show failure.
            assertEquals(listOf("load failed"), events)

            (adapter as MaxAdListener).onAdLoaded(null)
            // Calling the MaxAdListener's onAdLoaded by hand marks the adapter loaded but not
            // shown.
            assertTrue(adapter.isLoaded)
            assertFalse(adapter.isShown)
        }
    }

    @Test
    fun aLeaderStyleBannerIsShownLeaderboardHigh() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val banner = ApplovinBanner(100, "max", "stk_banner", "banner")
        // Style "2" gives the leaderboard height of 90 dp, which is 90 × density pixels: at
        // density 2.0 that is 180 px.
        banner.setExtras(mapOf("unit_id" to "unit", "style" to "2"))
        banner.load(activity)
        val container = FrameLayout(activity)
        // show adds the banner view as the container's first child, whose layout height is
        // checked.
        banner.show(activity, container)
        assertEquals((90 * activity.resources.displayMetrics.density).toInt(), container.getChildAt(0).layoutParams.height)
    }
}
