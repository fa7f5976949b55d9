/*
 * Keeps one process-wide record, in a private "reviews" SharedPreferences file, of when a rating
 * prompt was shown, when the user rated and when they clicked to rate, and passes rating and
 * feedback events on to callbacks the host supplies. init must run before anything else: until it
 * sets prefs, every write is skipped and every query returns false.
 */
package app.rating

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.core.os.bundleOf
import app.utils.getVersionCode
import app.utils.startActivitySafely
import com.android.review.ReviewActivity

typealias ClickRatingCallback = (Activity, Float) -> Unit
typealias ClickReviewCallback = (Activity) -> Unit

class RatingPrompt private constructor() {

    companion object InstanceHolder {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        var instance: RatingPrompt? = null
            private set(value) {
                field = value
            }

        // Lazily creates the shared instance using double-checked locking.
        fun getOrCreateInstance(): RatingPrompt {
            // The unlocked first check lets calls after creation return without taking the lock.
            var inst = instance
            if (inst == null) {
                synchronized(RatingPrompt::class.java) {
                    // Read again inside the lock because another thread may have created the
                    // instance between the first check and acquiring the lock.
                    inst = instance
                    if (inst == null) {
                        inst = RatingPrompt()
                        instance = inst
                    }
                }
            }
            // inst is non-null on every path that reaches here.
            return inst!!
        }
    }

    private var feedbackCallback: ClickReviewCallback? = null
    private var ratingCallback: ClickRatingCallback? = null
    var threshold: Float = 4f
        private set
    var market: String = ""
        private set
    private var prefs: SharedPreferences? = null
    /**
     * Stays -1 until init, and that is the value stored with shown and rating times recorded
     * before init.
     */
    private var versionCode = -1L

    /**
     * Returns this so calls can be chained.
     */
    fun clearClickRatingTime(): RatingPrompt {
        prefs?.edit {
            remove("click_rating_time")
        }
        return this
    }

    fun dispatchRating(activity: Activity, rating: Float) {
        ratingCallback?.invoke(activity, rating)
    }

    fun init(context: Context, market: String, threshold: Float = 4f, feedback: ClickReviewCallback) {
        prefs = context.getSharedPreferences("reviews", Context.MODE_PRIVATE)
        versionCode = context.getVersionCode()
        this.market = market
        this.threshold = threshold
        feedbackCallback = feedback
    }

    /**
     * A missing "last_shown_time" reads as 0, so the difference becomes the current epoch time in
     * milliseconds, which exceeds any interval shorter than that: a prompt never shown counts as
     * elapsed.
     */
    fun isIntervalElapsed(interval: Long): Boolean {
        val prefs = prefs ?: return false
        val timeDiff = System.currentTimeMillis() - prefs.getLong("last_shown_time", 0L)
        return timeDiff > interval
    }

    fun hasRated(): Boolean {
        return prefs?.getLong("last_rating_time", 0L)?.let { it > 0L } ?: false
    }

    /**
     * True only when a click was recorded more than 10 seconds ago: a click at t checked at
     * t+12000 gives 12000 > 10000, true, while exactly t+10000 gives false.
     */
    fun isClickRatingDue(): Boolean {
        val prefs = prefs ?: return false
        val clickTime = prefs.getLong("click_rating_time", 0L)
        if (clickTime > 0) {
            val timeDiff = System.currentTimeMillis() - clickTime
            return timeDiff > 10000L
        }
        return false
    }

    fun hasBeenShown(): Boolean {
        return prefs?.getLong("last_shown_time", 0L)?.let { it > 0L } ?: false
    }

    /**
     * Evaluates to null when init has not supplied a feedback callback.
     */
    fun showFeedback(activity: Activity) = feedbackCallback?.invoke(activity)

    fun setRatingListener(callback: ClickRatingCallback) {
        ratingCallback = callback
    }

    fun setClickRatingTime(time: Long) {
        prefs?.edit {
            putLong("click_rating_time", time)
        }
    }

    fun setLastRatingTime(time: Long) {
        prefs?.edit {
            putLong("last_rating_time", time)
            putLong("last_rating_vc", versionCode)
        }
    }

    fun setLastShownTime(time: Long) {
        prefs?.edit {
            putLong("last_shown_time", time)
            putLong("last_shown_vc", versionCode)
        }
    }

    fun openReviewScreen(activity: Activity, message: String) {
        // The message reaches the review screen as the "review_message" extra.
        val bundle = bundleOf("review_message" to message)
        val intent = Intent(activity, ReviewActivity::class.java)
        intent.putExtras(bundle)
        activity.startActivitySafely(intent, -1)
    }
}
