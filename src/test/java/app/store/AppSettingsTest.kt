/*
 * Checks how AppSettings turns a stored language code into a Language entry, and when ads become
 * eligible. Before each test, reflection clears the static instances of both AppSettings and
 * RatingPrompt, and AppSettings is then initialised again. Each test therefore starts with no
 * stored preferences and no recorded rating. Settings are written through putString and the
 * launch-recording calls, then read back through the derived properties.
 */
package app.store

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.rating.RatingPrompt
import app.sticker.model.Language
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppSettingsTest {
    private lateinit var settings: AppSettings

    @Before
    fun freshSettings() {
        // Both instances are process-wide; each test gets fresh ones (no rating recorded).
        for (type in listOf(AppSettings::class.java, RatingPrompt::class.java)) {
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        AppSettings.initialize(ApplicationProvider.getApplicationContext(), "stickers")
        settings = AppSettings.getInstance()
    }

    @Test
    fun storedLanguageIsFoundByLanguageAndRegion() {
        // With nothing stored, the automatic entry with an empty code is returned.
        assertEquals(Language(R.string.sticker_auto, ""), settings.selectedLanguage)
        settings.putString("s_com_lang", "zh_TW")
        // "zh_TW" is split at the underscore into language and region, and it matches the entry
        // that has both.
        assertEquals(Language(R.string.zh_tw, "zh", "TW"), settings.selectedLanguage)
        settings.putString("s_com_lang", "fr")
        assertEquals(Language(R.string.fr, "fr"), settings.selectedLanguage)
        settings.putString("s_com_lang", "xx")
        // An unknown code such as "xx" falls back to the automatic entry.
        assertEquals(Language(R.string.sticker_auto, ""), settings.selectedLanguage)
    }

    @Test
    fun adsWaitForThreeDaysAndMoreThanThreeLaunches() {
        settings.recordFirstLaunch(System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L)
        // The second call must not replace the first time recorded. If it did, the launch would
        // look zero days old and ads would never become eligible.
        settings.recordFirstLaunch(System.currentTimeMillis())
        repeat(3) { settings.incrementLaunchCount() }
        assertEquals(3L, settings.launchCount)
        // Three launches are not enough. A fourth, with the first launch four days back, makes ads
        // eligible.
        assertFalse(settings.shouldShowAds())
        settings.incrementLaunchCount()
        assertTrue(settings.shouldShowAds())
    }
}
