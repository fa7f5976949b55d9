/*
 * Shows a review message with a rating bar. A rating above the prompt's threshold opens the store
 * app, any other rating shows feedback, and every rating is dispatched. Opening the store records
 * a click time, which onStart checks and clears, then closes the activity.
 */
package com.android.review

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.rating.RatingPrompt
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

internal class ReviewActivity : AppCompatActivity(R.layout.activity_review) {

    /**
     * Set only after the store activity is launched, so onStart closes this screen when the user
     * comes back.
     */
    private var marketOpened = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val message = intent.getStringExtra("review_message")
        findViewById<TextView>(R.id.review_message).text = message

        val ratingBar = findViewById<RatingBar>(R.id.review_rating_bar)

        val review = RatingPrompt.getOrCreateInstance()
        review.setLastShownTime(System.currentTimeMillis())

        ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener {
            _: RatingBar, rating: Float, _: Boolean ->

            if (rating > review.threshold) {
                openStore()
            } else {
                review.showFeedback(this)
            }

            review.dispatchRating(this, rating)
        }

    }

    private fun openStore() {
        val appPackage = packageName

        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("market://details?id=$appPackage")
            `package` = RatingPrompt.getOrCreateInstance().market
        }

        // If no store app can handle the intent, nothing is launched and marketOpened stays false.
        val resolved = packageManager.queryIntentActivities(intent, 0).isNotEmpty()

        if (resolved) {
            startActivity(intent)
            marketOpened = true

            // the store click is only turned into a rating time in onStart
            RatingPrompt.getOrCreateInstance().setClickRatingTime(System.currentTimeMillis())
        }
    }

    override fun onStart() {
        super.onStart()

        val review = RatingPrompt.getOrCreateInstance()

        // onStart also runs at first launch, so any earlier click time is checked and cleared then
        // as well.
        if (review.isClickRatingDue()) {
            review.setLastRatingTime(System.currentTimeMillis())
        }

        // no longer needed
        review.clearClickRatingTime()

        // close the activity once the store has been opened
        if (marketOpened) {
            finish()
        }
    }

}
