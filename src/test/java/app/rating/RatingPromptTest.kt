package app.rating

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.RatingBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.android.review.ReviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RatingPromptTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val feedback = mutableListOf<Activity>()
    private val prompt = RatingPrompt.getOrCreateInstance().apply {
        init(app, "com.android.vending") { feedback += it }
    }

    private fun openPrompt() = Robolectric.buildActivity(
        ReviewActivity::class.java,
        Intent(app, ReviewActivity::class.java).putExtra("review_message", "Rate us")
    ).setup()

    @Test
    fun ratingAtTheThresholdOpensFeedback() {
        assertFalse(prompt.hasBeenShown())
        val activity = openPrompt().get()
        assertEquals("Rate us", activity.findViewById<TextView>(ReviewIds.PROMPT_MESSAGE).text)
        assertTrue(prompt.hasBeenShown())
        assertFalse(prompt.isIntervalElapsed(24 * 60 * 60 * 1000L))

        activity.findViewById<RatingBar>(ReviewIds.RATING_BAR).rating = 4f
        assertEquals(listOf<Activity>(activity), feedback)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(prompt.hasRated())
    }

    @Test
    fun highRatingOpensTheStoreAndCountsAsRatedOnReturn() {
        val store = ComponentName("com.android.vending", "com.android.vending.Store")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(store)
            addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("market") })
        }
        val controller = openPrompt()
        controller.get().findViewById<RatingBar>(ReviewIds.RATING_BAR).rating = 5f

        val market = shadowOf(app).nextStartedActivity
        assertEquals("market://details?id=${app.packageName}", market.dataString)
        assertEquals("com.android.vending", market.`package`)
        assertTrue(feedback.isEmpty())
        assertFalse(prompt.hasRated())

        // Back from the store more than 10 s after the click.
        prompt.setClickRatingTime(System.currentTimeMillis() - 11_000L)
        controller.pause().stop().restart().start()
        assertTrue(prompt.hasRated())
        assertFalse(prompt.isClickRatingDue())
        assertTrue(controller.get().isFinishing)
    }
}
