/*
 * Remote config backed by Firebase: init sets up settings and defaults and starts an asynchronous
 * fetch, and isTargetEnabled combines remote values with local display counters kept in the base
 * class's preferences.
 */
package app.remoteconfig

import android.app.Application
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R
import java.util.Calendar
import java.util.Date

class FirebaseConfig : RemoteConfig() {
    override fun init(application: Application) {
        // Must run first so the preferences exist before any counter is read.
        super.init(application)
        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings(SettingsInitializer)
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.firebase_default_prefs)
        remoteConfig.fetchAndActivate()
    }

    override fun isTargetEnabled(kw: String, enabled: Boolean): Boolean {
        if (enabled) {
            // In this mode the key is a number and any positive value enables the target.
            return Firebase.remoteConfig[kw].asLong() > 0
        }

        val text = Firebase.remoteConfig[kw].asString()
        val split = text.split(",")
        // Otherwise the value is "times,every"; anything without exactly two parts enables the
        // target. Non-integer parts make toInt throw.
        if (split.size != 2) return true
        // -1 means no daily limit; every is raised to at least 1.
        val times = split[0].toInt().let { if (it == -1) Int.MAX_VALUE else it }
        val every = split[1].toInt().let { if (it < 1) 1 else it }

        val shownTimes =
            if (isSameDay(getTargetShownLastTime(kw))) getTargetShownTimes(kw) else resetTargetShownTimes(
                kw
            )
        // Example "3,2": after three shows on the same day it returns false; otherwise true only
        // when the scene count is odd (1, 3, 5, since 1 % 2 == 1).
        if (shownTimes >= times) return false
        val sceneShownTimes = getSceneShownTimes(kw)
        return sceneShownTimes % every == every - 1
    }

    override fun getBoolean(kw: String): Boolean = Firebase.remoteConfig[kw].asBoolean()

    private fun isSameDay(time: Long): Boolean {
        val c1 = Calendar.getInstance()
        c1.time = Date(time)
        val c2 = Calendar.getInstance()
        c2.time = Date()
        // Counts as the same day when the day-of-year fields match.
        return c1[Calendar.DAY_OF_YEAR] == c2[Calendar.DAY_OF_YEAR]
    }
}
