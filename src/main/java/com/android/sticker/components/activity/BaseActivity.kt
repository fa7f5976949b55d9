/*
 * Shared activity base. It applies the stored language before creation and sets up an optional
 * toolbar with its icon and title. It routes both back presses and toolbar navigation taps through
 * runAction, which subclasses can override.
 */
package com.android.sticker.components.activity

import android.content.Context
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.store.AppSettings
import app.sticker.core.utils.locale.LocaleWrapper
import org.koin.android.ext.android.get
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

abstract class BaseActivity
constructor(@LayoutRes layoutId: Int = 0,
            @DrawableRes private val navigationIconRes: Int = 0,
            @StringRes private val titleRes: Int = 0) : AppCompatActivity(layoutId) {

    override fun attachBaseContext(newBase: Context) {
        // get() resolves AppSettings from Koin, and because attachBaseContext runs before
        // onCreate, the wrapped locale applies to all later resource lookups.
        val appSettings: AppSettings = get()
        val language = appSettings.selectedLanguage
        super.attachBaseContext(LocaleWrapper.wrap(language, newBase))
    }

    override fun onBackPressed() {
        // An override of runAction that withholds the action also stops the back press from
        // leaving the screen.
        runAction { super.onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = findViewById<Toolbar>(R.id.sticker_toolbar)
        toolbar?.let {
            setSupportActionBar(it)
            // A value of 0 means no resource, so defaults leave the toolbar's own icon and title
            // untouched.
            navigationIconRes.takeIf { it != 0 }?.let(it::setNavigationIcon)
            titleRes.takeIf { it != 0 }?.let(it::setTitle)
            toolbar.setNavigationOnClickListener { runAction { finish() } }
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * Invokes the given action, if any.
     *
     * @param action is the lambda to be executed
     */
    open fun runAction(action: (() -> Unit)?) {
        action?.invoke()
    }
}
