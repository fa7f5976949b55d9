/*
 * Makes every fragment built on it use the app's chosen language. onAttach wraps the incoming
 * context with that language before the framework attaches it, so resources resolved through it
 * follow the setting.
 */
package app.sticker.fragments

import android.content.Context
import androidx.fragment.app.Fragment
import app.sticker.core.utils.locale.LocaleWrapper
import app.sticker.model.Language
import app.store.AppSettings
import org.koin.android.ext.android.get

abstract class BaseFragment(layout: Int = 0) : Fragment(layout) {
    override fun onAttach(context: Context) {
        val selectedLanguage: Language = get<AppSettings>().selectedLanguage
        val ctx: Context = LocaleWrapper.wrap(selectedLanguage, context)
        super.onAttach(ctx)
    }
}
