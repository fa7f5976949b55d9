/*
 * Checks how a remote-config target is enabled. Defaults come from the bundled XML. A value "a,b"
 * sets a daily cap on shows and a spacing of scenes, and the RemoteConfig instance keeps the
 * counts.
 */
package app.remoteconfig

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigTest {
    private val config = RemoteConfig.getInstance()

    @Before
    fun init() {
        // Runs before each test with the application context, before any target is queried.
        config.init(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun defaultsComeFromTheXml() {
        assertTrue(config.isTargetEnabled("stk_exit"))
        assertTrue(config.getBoolean("stk_details"))
        // With false passed, stk_save reads as disabled. A key absent from config is disabled in
        // the one-argument form but enabled in the form with false, as the last test shows.
        assertFalse(config.isTargetEnabled("stk_save", false))
        assertFalse(config.isTargetEnabled("no_such_key"))
    }

    @Test
    fun dailyCapStopsTheTargetOnceReached() {
        Firebase.remoteConfig.setDefaultsAsync(mapOf("capped" to "2,1"))
        assertTrue(config.isTargetEnabled("capped", false))
        // With "2,1", two recorded shows reach the cap of 2, so the third check is false.
        config.incrementTargetShownTimes("capped")
        assertTrue(config.isTargetEnabled("capped", false))
        config.incrementTargetShownTimes("capped")
        assertFalse(config.isTargetEnabled("capped", false))
    }

    @Test
    fun onlyEveryNthSceneIsEnabled() {
        Firebase.remoteConfig.setDefaultsAsync(mapOf("nth" to "-1,3"))
        // Each check comes before onSceneShown, so check k sees k−1 scenes; with "-1,3" only the
        // 3rd and 6th checks are enabled.
        val enabled = (1..6).map { config.isTargetEnabled("nth", false).also { config.onSceneShown("nth") } }
        assertEquals(listOf(false, false, true, false, false, true), enabled)
    }

    @Test
    fun aMissingOrOnePartValueEnablesTheTarget() {
        Firebase.remoteConfig.setDefaultsAsync(mapOf("one_part" to "5"))
        assertTrue(config.isTargetEnabled("missing", false))
        // "5" has no second part, which enables the target just as a missing key does.
        assertTrue(config.isTargetEnabled("one_part", false))
    }
}
