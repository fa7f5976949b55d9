/*
 * Holds app-wide settings on top of Preferences: launch statistics, the fast-boot and
 * privacy-policy flags, and the chosen UI language. initialize must be called before getInstance,
 * getLanguageList or selectedLanguage, because each dereferences instance with !!. shouldShowAds
 * combines the launch statistics here with RatingPrompt's rating record.
 */
package app.store

import android.content.Context
import app.rating.RatingPrompt
import app.sticker.data.dao.Preferences
import app.sticker.model.Language
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

class AppSettings private constructor(
    context: Context,
    spName: String,
    mode: Int = Context.MODE_PRIVATE
) : Preferences(context, spName, mode) {

    companion object Factory {
        private var instance: AppSettings? = null

        /**
         * Returns the same mutable list that selectedLanguage searches, so caller changes affect
         * lookups.
         */
        fun getLanguageList(): MutableList<Language> {
            return instance!!.languages
        }

        /**
         * Only the first call creates the store; later calls with a different spName are ignored.
         */
        fun initialize(context: Context, spName: String) {
            if (instance == null) {
                synchronized(AppSettings::class.java) {
                    if (instance == null) {
                        instance = AppSettings(context, spName)
                    }
                }
            }
        }

        fun getInstance(): AppSettings {
            return instance!!
        }
    }

    /**
     * The first entry, with an empty value, stands for automatic; the two Chinese entries differ
     * only by region.
     */
    private val languages = mutableListOf<Language>().apply {
        add(Language(R.string.sticker_auto, ""))
        add(Language(R.string.en, "en"))
        add(Language(R.string.ar, "ar"))
        add(Language(R.string.de, "de"))
        add(Language(R.string.es, "es"))
        add(Language(R.string.fa, "fa"))
        add(Language(R.string.fr, "fr"))
        add(Language(R.string.hi, "hi"))
        add(Language(R.string.`in`, "in"))
        add(Language(R.string.it, "it"))
        add(Language(R.string.ja, "ja"))
        add(Language(R.string.ko, "ko"))
        add(Language(R.string.ms, "ms"))
        add(Language(R.string.pl, "pl"))
        add(Language(R.string.pt, "pt"))
        add(Language(R.string.ro, "ro"))
        add(Language(R.string.ru, "ru"))
        add(Language(R.string.th, "th"))
        add(Language(R.string.tr, "tr"))
        add(Language(R.string.vi, "vi"))
        add(Language(R.string.zh_cn, "zh", "CN"))
        add(Language(R.string.zh_tw, "zh", "TW"))
    }

    val firstLaunchTime: Long
        get() {
        return getLong("k_app_launch_ts", 0)
    }

    val launchCount: Long
        get() {
        return getLong("k_app_launch_times", 0)
    }

    // The stored value has the form "language" or "language_region".
    val selectedLanguage: Language get() {
        // Reads through instance rather than this, so the companion's instance must already exist.
        val storedValue = instance!!.getString("s_com_lang", "")
        var selectedLanguage: Language? = null
        if (storedValue != null) {
            // "zh_TW" splits into "zh" and "TW" and matches the zh_tw entry; "en" gives region ""
            // and matches en; an empty value gives [""] and matches the automatic entry. Anything
            // unmatched falls back to a new automatic Language.
            val split = storedValue.split("_")
            if (split != null) {
                val lc = split[0]
                val cc = if (split.size > 1) split[1] else ""
                val iterator = languages.iterator()
                while (iterator.hasNext()) {
                    val lang = iterator.next()
                    if (lang.value == lc && lang.region == cc) {
                        selectedLanguage = lang
                        break
                    }
                }
            }
        }
        return selectedLanguage ?: Language(R.string.sticker_auto, "")
    }

    /**
     * Read-modify-write of the stored count, starting from 0 when absent.
     */
    fun incrementLaunchCount() {
        putLong(
            "k_app_launch_times", getLong(
                "k_app_launch_times", 0L
            ) + 1
        )
    }

    /**
     * True when more than three days (259,200,000 ms) have passed since first launch and there
     * were more than three launches, or when the user has rated; && binds tighter than ||. An
     * unrecorded first launch reads as 0, so only the launch count decides that half.
     */
    fun shouldShowAds(): Boolean {
        val now = System.currentTimeMillis()
        val firstLaunchTime = this.firstLaunchTime
        return if (now - firstLaunchTime > 3 * 24 * 60 * 60 * 1000 && launchCount > 3 || RatingPrompt.getOrCreateInstance()
                .hasRated()
        ) {
            true
        } else false
    }

    var isFastBootEnabled: Boolean
        get() {
        return getBoolean("k_fast_boot", true)
    }
        set(enabled) {
        putBoolean("k_fast_boot", enabled)
    }

    /**
     * Only the first timestamp is kept; later calls leave it unchanged.
     */
    fun recordFirstLaunch(ts: Long) {
        if (getLong("k_app_launch_ts", 0L) == 0L) {
            putLong("k_app_launch_ts", ts)
        }
    }

    fun setPrivacyPolicyAvailable(available: Boolean) {
        putBoolean("k_priv_plcy_avail", available)
    }
}
