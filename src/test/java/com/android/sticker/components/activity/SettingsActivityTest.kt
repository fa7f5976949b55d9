/*
 * Drives SettingsActivity under Robolectric and checks what its rows do. A language picked from
 * the dialog sets the locale of the next screen. The feedback, rate and privacy rows start
 * FeedbackActivity, ReviewActivity and WebActivity. The privacy page must carry the right title
 * and load a URL under R.string.backend_url. The backend is obtained once for the class, and Koin
 * is stopped after every test so that the next test's application can start it again.
 */
package com.android.sticker.components.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.store.AppSettings
import backend.BackendServer
import com.android.review.ReviewActivity
import com.welnedor.feedback.activity.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.BeforeClass
import org.koin.core.context.stopKoin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Obtained once for the whole class, before any test builds an activity.
            BackendServer.shared()
        }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stopApp() = stopKoin()

    @Test
    fun languageChosenInSettingsAppliesToTheNextScreen() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.settings_language).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The row index is looked up by value, so the test holds whatever order getLanguageList
        // gives: if "fr" sits at index 3, the click lands on row 3 of the dialog's list.
        shadowOf(dialog.listView).performItemClick(AppSettings.getLanguageList().indexOfFirst { it.value == "fr" })
        // Runs the main looper's queued work so that the choice is applied before the next
        // activity is built.
        shadowOf(Looper.getMainLooper()).idle()

        val next = Robolectric.buildActivity(StickerPackCreationActivity::class.java).setup().get()
        assertEquals("fr", next.resources.configuration.locales[0].language)
    }

    @Test
    fun settingsOpenFeedbackRatingAndThePrivacyPageWhenTheConfigAllowsIt() {
        // The flag is set before the activity is built, which is when the privacy row's visibility
        // is checked below.
        AppSettings.getInstance().setPrivacyPolicyAvailable(true)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.settings_feedback).performClick()
        // nextStartedActivity takes the oldest started intent not yet read, so each assertion
        // reads the intent from the click just before it.
        assertEquals(FeedbackActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        settings.findViewById<View>(R.id.settings_rate).performClick()
        assertEquals(ReviewActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        val privacy = settings.findViewById<View>(R.id.settings_privacy)
        assertEquals(View.VISIBLE, privacy.visibility)
        privacy.performClick()

        val intent = shadowOf(settings).nextStartedActivity
        // The privacy row's intent is replayed into a real WebActivity to check the title and the
        // URL it ends up with.
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.settings_privacy), web.supportActionBar!!.title)
        assertEquals(app.getString(R.string.backend_url) + "/privacy",
            shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
