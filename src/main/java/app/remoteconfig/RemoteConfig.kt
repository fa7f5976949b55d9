/*
 * Shared base for remote configuration that keeps per-key counters in private preferences. It
 * tracks two counters per key: how often a scene was shown and how often the target was shown,
 * plus when the target was last shown. init must run before any counter method because the
 * preferences field is set there.
 */
package app.remoteconfig

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

abstract class RemoteConfig {
    companion object {
        /**
         * Returns a new FirebaseConfig on each call, each needing its own init.
         */
        fun getInstance(): RemoteConfig = FirebaseConfig()
    }

    /**
     * Accessing this before init throws UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences

    open fun init(application: Application) {
        prefs = application.getSharedPreferences("remote_prefs", Context.MODE_PRIVATE)
    }

    abstract fun isTargetEnabled(kw: String, enabled: Boolean = true): Boolean

    abstract fun getBoolean(kw: String): Boolean

    fun resetTargetShownTimes(kw: String): Int {
        prefs.edit().putInt("target_${kw}_shown_times", 0).apply()
        return 0
    }

    fun onSceneShown(kw: String) {
        val editor = prefs.edit()
        val countKey = "scene_${kw}_shown_times"
        val old = prefs.getInt(countKey, 0)
        editor.putInt(countKey, old + 1)
        editor.apply()
    }

    fun incrementTargetShownTimes(kw: String) {
        val editor = prefs.edit()
        val countKey = "target_${kw}_shown_times"
        val timeKey = "target_${kw}_shown_last_time"
        val old = prefs.getInt(countKey, 0)
        // Stamps the current time so the daily check in subclasses can tell whether the count
        // belongs to today.
        editor.putLong(timeKey, System.currentTimeMillis()).putInt(countKey, old + 1)
        editor.apply()
    }

    fun getSceneShownTimes(kw: String): Int {
        return prefs.getInt("scene_${kw}_shown_times", 0)
    }

    fun getTargetShownTimes(kw: String): Int {
        // Unlike the other counters, a missing value reads as 1 here.
        return prefs.getInt("target_${kw}_shown_times", 1)
    }

    fun getTargetShownLastTime(kw: String): Long {
        return prefs.getLong("target_${kw}_shown_last_time", 0)
    }
}
