/*
 * Exposes a named SharedPreferences file as an androidx PreferenceDataStore, so a preference
 * screen can read and write it. The file opens lazily on first access through openPreferences,
 * which a subclass may override. Each put writes with apply(), which updates memory at once while
 * the disk write runs in the background.
 */
package app.sticker.data.dao

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceDataStore

open class Preferences(ctx: Context, name: String, mode: Int) : PreferenceDataStore() {
    // The SharedPreferences file is opened on first use.
    private val prefs by lazy { openPreferences(ctx, name, mode) }

    val preferences: SharedPreferences
        get() = prefs

    /**
     * Most accessors are final, which leaves getStringSet, getLong, putLong and openPreferences as
     * the overridable ones.
     */
    final override fun getString(key: String, defValue: String?) =
        preferences.getString(key, defValue)

    /**
     * When the key is missing and defValue is null, this returns an empty mutable set instead of
     * null.
     */
    override fun getStringSet(key: String, defValue: Set<String>?): Set<String> =
        preferences.getStringSet(key, defValue) ?: mutableSetOf()

    final override fun getInt(key: String, defValue: Int): Int = preferences.getInt(key, defValue)

    final override fun getBoolean(key: String, defValue: Boolean) =
        preferences.getBoolean(key, defValue)

    final override fun putStringSet(key: String, value: Set<String>?) {
        val edit = preferences.edit()
        edit.putStringSet(key, value)
        edit.apply()
    }

    final override fun putBoolean(key: String, value: Boolean) {
        val edit = preferences.edit()
        edit.putBoolean(key, value)
        edit.apply()
    }

    final override fun putString(key: String, value: String?) {
        val edit = preferences.edit()
        // A null value removes the key, as SharedPreferences treats putString(key, null).
        edit.putString(key, value)
        edit.apply()
    }

    final override fun putInt(key: String, value: Int) {
        val edit = preferences.edit()
        edit.putInt(key, value)
        edit.apply()
    }

    open fun openPreferences(ctx: Context, name: String, mode: Int): SharedPreferences =
        ctx.getSharedPreferences(name, mode)

    override fun getLong(key: String, defValue: Long) = preferences.getLong(key, defValue)

    override fun putLong(key: String, value: Long) {
        val edit = preferences.edit()
        edit.putLong(key, value)
        edit.apply()
    }
}
