/*
 * Turns a Language into a Locale, or into null for the auto entry. The Locale is then used either
 * to wrap a context or to become the process default and the locale of a context's resources.
 */
package app.sticker.core.utils.locale

import android.content.Context
import app.sticker.model.Language
import app.util.AppUtils
import java.util.Locale

/**
 * The one locale helper: screens wrap their base context with the selected language, and the
 * application applies it to its own resources. The auto entry (empty value) keeps the system's.
 */
object LocaleWrapper {
    fun wrap(language: Language, context: Context): Context {
        val locale = language.toLocale() ?: return context
        return AppUtils.setLocale(context, locale)
    }
}

fun Language.toLocale(): Locale? = if (value.isEmpty()) null else Locale(value, region)

fun Language.applyLanguage(context: Context) {
    val locale = toLocale() ?: return
    Locale.setDefault(locale)
    val resources = context.resources
    resources.configuration.setLocale(locale)
    // Pushes the changed configuration back so the resources resolve with the new locale.
    resources.updateConfiguration(resources.configuration, resources.displayMetrics)
}
