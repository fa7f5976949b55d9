/*
 * Checks the details screen's add-to-WhatsApp button with WhatsApp installed and absent. details()
 * can register com.whatsapp with Robolectric's package manager. It then stores a pack through
 * packWithStickers, opens StickerPackDetailsActivity for that pack's id and drains the main
 * looper. With WhatsApp present, the button sends an ENABLE_STICKER_PACK intent for a result, and
 * an OK result disables the button and opens ReviewActivity. Without it, only a toast appears and
 * nothing is started.
 */
package com.android.sticker.whatsapp

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.android.review.ReviewActivity
import com.android.sticker.components.activity.StickerPackDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.koin.core.context.stopKoin
import app.sticker.vm.resetStickerDatabase
import com.android.sticker.components.activity.packWithStickers
import org.robolectric.annotation.GraphicsMode
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddToWhatsAppTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            BackendServer.shared()
        }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stopApp() {
        // Both the database and Koin are reset, so the next test's application starts with no
        // packs and no running Koin.
        resetStickerDatabase(app)
        stopKoin()
    }

    /**
     * Twenty rounds of draining the main looper with 50 ms sleeps, about one second in all, give
     * background work time to post its results back to the main thread.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    /** The details screen of a pack of [count] stickers, WhatsApp installed when [whatsApp]. */
    private fun details(count: Int, whatsApp: Boolean): StickerPackDetailsActivity {
        // The package is registered with an enabled ApplicationInfo, so checks of whether
        // com.whatsapp is installed and enabled see it.
        if (whatsApp) shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.whatsapp"
            applicationInfo = ApplicationInfo().apply { packageName = "com.whatsapp"; enabled = true }
        })
        val id = packWithStickers(app, count).packInfo.id
        // The pack id travels in the same extra the home screen uses when it opens a pack.
        return Robolectric.buildActivity(StickerPackDetailsActivity::class.java,
            Intent(app, StickerPackDetailsActivity::class.java).putExtra("extra_sticker_pack_id", id)).setup().get()
            .also { idle() }
    }

    @Test
    fun addButtonSendsWhatsAppsIntentAndHandlesTheResult() {
        val activity = details(3, whatsApp = true)
        val button = activity.findViewById<Button>(R.id.sticker_pack_add_to_whatsapp)
        assertTrue(button.isEnabled)
        button.performClick()

        // The screen waits for WhatsApp's answer, so the intent is read from the for-result queue.
        val sent = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.intent.action)
        assertEquals("com.whatsapp", sent.intent.`package`)
        // "Cats" is the name packWithStickers gives the pack.
        assertEquals("Cats", sent.intent.getStringExtra("sticker_pack_name"))
        // The authority extra must match the content provider's authority for the pack to be read
        // through it.
        assertEquals("${app.packageName}.sticker.provider", sent.intent.getStringExtra("sticker_pack_authority"))
        assertTrue(sent.intent.getStringExtra("sticker_pack_id")!!.isNotEmpty())

        // Replaying RESULT_OK with null data as the answer must disable the button and start the
        // review screen.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null)
        assertFalse(button.isEnabled)
        assertEquals(ReviewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutWhatsAppNothingIsSent() {
        val activity = details(3, whatsApp = false)
        activity.findViewById<Button>(R.id.sticker_pack_add_to_whatsapp).performClick()
        // Without the package the click only shows the update toast.
        assertEquals(app.getString(R.string.sticker_pack_add_to_whatsapp_update), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
    }
}
