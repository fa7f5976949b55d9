package app.sticker.data.dao

import android.content.Context
import android.content.SharedPreferences

import c.t.e_2

/**
 * Typed reads and writes over one SharedPreferences file. Every write goes through apply(), so it
 * is asynchronous and reports no failure.
 */
open class Preferences(ctx: Context, name: String, mode: Int) : e_2() {
    // The SharedPreferences file is opened on first use.
    private val prefs by lazy { openPreferences(ctx, name, mode) }

    val preferences: SharedPreferences
        get() = prefs

    final override fun c(key: String, defValue: String?) =
        preferences.getString(key, defValue)

    /**
     * A missing key with a null default yields an empty mutable set, never null.
     */
    override fun d(key: String, defValue: Set<String>?): Set<String> =
        preferences.getStringSet(key, defValue) ?: mutableSetOf()

    final override fun b(key: String, defValue: Int): Int = preferences.getInt(key, defValue)

    final override fun a(key: String, defValue: Boolean) =
        preferences.getBoolean(key, defValue)

    final override fun h(key: String, value: Set<String>?) {
        val edit = preferences.edit()
        edit.putStringSet(key, value)
        edit.apply()
    }

    final override fun e(key: String, value: Boolean) {
        val edit = preferences.edit()
        edit.putBoolean(key, value)
        edit.apply()
    }

    final override fun g(key: String, value: String?) {
        val edit = preferences.edit()
        edit.putString(key, value)
        edit.apply()
    }

    final override fun f(key: String, value: Int) {
        val edit = preferences.edit()
        edit.putInt(key, value)
        edit.apply()
    }

    /**
     * Called once, from the lazy property, so an override swaps the backing store.
     */
    open fun openPreferences(ctx: Context, name: String, mode: Int): SharedPreferences =
        ctx.getSharedPreferences(name, mode)

    fun getLong2(key: String, defValue: Long) = preferences.getLong(key, defValue)

    fun putLong(key: String, value: Long) {
        val edit = preferences.edit()
        edit.putLong(key, value)
        edit.apply()
    }
}
