/*
 * Builds the settings screen from AppSettings values and wires each row to the screen or dialog it
 * opens. Choosing a language writes the new code to AppSettings and recreates the activity so the
 * screen reloads in it. The privacy row is shown or hidden once, in onCreate, from a stored flag.
 */
package com.android.sticker.components.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.analytics2.page.Page as ScreenName
import app.rating.RatingPrompt
import app.store.AppSettings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import feedback.FeedbackConfig
import org.koin.android.ext.android.get
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

/**
 * Opened from home. It reaches what no other screen opens: the language choice, the feedback
 * screen, the rating prompt and, when the server config allows it, the privacy page.
 */
@ScreenName(name = "settings")
class SettingsActivity : BaseActivity(
    R.layout.activity_settings,
    R.drawable.ic_sticker_back
) {
    /**
     * Resolved through Koin when the activity object is constructed, before onCreate runs.
     */
    private val appSettings: AppSettings = get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shows the stored language's name resource, so the label follows the choice after
        // recreate.
        findViewById<TextView>(R.id.settings_language_value).setText(appSettings.selectedLanguage.nameResource)
        findViewById<View>(R.id.settings_language).setOnClickListener { showLanguageDialog() }
        findViewById<View>(R.id.settings_feedback).setOnClickListener {
            FeedbackConfig.getInstance().openFeedback(this)
        }
        findViewById<View>(R.id.settings_rate).setOnClickListener {
            RatingPrompt.getOrCreateInstance().openReviewScreen(this, getString(R.string.sticker_rate_us_summary))
        }
        // "k_priv_plcy_avail" holds the server config's show_privacy, stored at the start.
        findViewById<View>(R.id.settings_privacy).apply {
            // A missing key reads as false, so the row stays hidden until the flag has been
            // stored.
            visibility = if (appSettings.getBoolean("k_priv_plcy_avail", false)) View.VISIBLE else View.GONE
            setOnClickListener {
                // The page URL is the backend_url string resource followed by /privacy;
                // WebActivity receives it and the title through the url and title extras.
                startActivity(Intent(this@SettingsActivity, WebActivity::class.java)
                    .putExtra("url", getString(R.string.backend_url) + "/privacy")
                    .putExtra("title", getString(R.string.settings_privacy)))
            }
        }
    }

    /**
     * The choice is stored as "language" or "language_region", the form AppSettings reads; every
     * screen created afterwards, this one first, wraps its context with it.
     */
    private fun showLanguageDialog() {
        val languages = AppSettings.getLanguageList()
        // indexOf gives -1 when the stored language is not in the list, and the dialog then opens
        // with nothing checked.
        val selected = languages.indexOf(appSettings.selectedLanguage)
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.settings_language)
            .setSingleChoiceItems(languages.map { getString(it.nameResource) }.toTypedArray(), selected) { dialog, which ->
                dialog.dismiss()
                val language = languages[which]
                // A language with value pt and region BR is stored as pt_BR; one with an empty
                // region is stored as its value alone.
                appSettings.putString("s_com_lang",
                    if (language.region.isEmpty()) language.value else "${language.value}_${language.region}")
                // Recreating rebuilds this activity under the new language, which also refreshes
                // the label set in onCreate.
                recreate()
            }
            .show()
    }
}
