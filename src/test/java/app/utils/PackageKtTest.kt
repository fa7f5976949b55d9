/*
 * Checks two Context extensions under Robolectric: loadAppLabel gives the app_name string, and
 * getVersionCode reports 1 for the test package.
 */
package app.utils

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PackageKtTest {
    @Test
    fun appLabelComesFromTheManifestAndResources() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        assertEquals(context.getString(R.string.app_name), context.loadAppLabel().toString())
        assertEquals(1L, context.getVersionCode())
    }
}
