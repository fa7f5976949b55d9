/*
 * Exercises the rating prompt through its screen: opening it marks it as shown, a rating of four
 * stars sends the user to the feedback screen, and five stars opens the store listing. Coming back
 * from the store more than 10 seconds after the click counts as rated and closes the prompt. After
 * each step the prompt's state is read back through its getters.
 */
package app.rating

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.RatingBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.android.review.ReviewActivity
import com.welnedor.feedback.activity.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

/** Runs on MainApplication, which starts the prompt with the Play store and the feedback screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RatingPromptTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Runs once for the class, before any test, so the shared backend exists when the
            // application starts.
            BackendServer.shared()
        }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prompt = RatingPrompt.getOrCreateInstance()

    @After
    fun stopApp() = stopKoin()

    /**
     * The message extra is what the screen shows in its message text view.
     */
    private fun openPrompt() = Robolectric.buildActivity(
        ReviewActivity::class.java,
        Intent(app, ReviewActivity::class.java).putExtra("review_message", "Rate us")
    ).setup()

    @Test
    fun ratingAtTheThresholdOpensFeedback() {
        assertFalse(prompt.hasBeenShown())
        val activity = openPrompt().get()
        assertEquals("Rate us", activity.findViewById<TextView>(R.id.review_message).text)
        assertTrue(prompt.hasBeenShown())
        // Right after being shown, a 24-hour interval has not elapsed.
        assertFalse(prompt.isIntervalElapsed(24 * 60 * 60 * 1000L))

        // Setting the rating in code notifies the bar's change listener as a touch would.
        activity.findViewById<RatingBar>(R.id.review_rating_bar).rating = 4f
        assertEquals(FeedbackActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertFalse(prompt.hasRated())
    }

    @Test
    fun highRatingOpensTheStoreAndCountsAsRatedOnReturn() {
        val store = ComponentName("com.android.vending", "com.android.vending.Store")
        shadowOf(app.packageManager).apply {
            // An activity handling VIEW with the market scheme lets the store link resolve to the
            // store package.
            addActivityIfNotPresent(store)
            addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("market") })
        }
        val controller = openPrompt()
        controller.get().findViewById<RatingBar>(R.id.review_rating_bar).rating = 5f

        val market = shadowOf(app).nextStartedActivity
        assertEquals("market://details?id=${app.packageName}", market.dataString)
        assertEquals("com.android.vending", market.`package`)
        assertFalse(prompt.hasRated())

        // Back from the store more than 10 s after the click.
        prompt.setClickRatingTime(System.currentTimeMillis() - 11_000L)
        // Brings the screen back to the foreground as after leaving for the store; with the click
        // set 11 s in the past, this return counts as a rating.
        controller.pause().stop().restart().start()
        assertTrue(prompt.hasRated())
        assertFalse(prompt.isClickRatingDue())
        assertTrue(controller.get().isFinishing)
    }
}
