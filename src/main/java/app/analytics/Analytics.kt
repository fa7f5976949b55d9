/*
 * Reads the manifest channel and the package name once, packs them with the debug flag into one
 * shared bundle, and registers three tracker adapters with the analytics2 manager, which
 * initializeAll then starts. The event methods keep no state of their own: each sends a fixed
 * event name with key-value pairs to whatever manager exists at the moment of the call. The
 * wrapper is one eagerly built instance, reached through getInstance.
 */
package app.analytics

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.os.bundleOf
import app.analytics2.AnalyticsManager
import app.utils.getVersionCode
import app.utils.getVersionName
import com.welnedor.android.analytics.FirebaseAdapter
import com.welnedor.android.analytics.HappybeeAdapter
import com.welnedor.android.analytics.UmengAdapter
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R
import java.util.Locale

/**
 * The app's events, sent to every tracker of the analytics2 manager; until initialize has run there
 * is no manager and events go nowhere. The trackers' settings come from the backend setting, the
 * manifest channel and the package version.
 */
class Analytics private constructor() {
    companion object {
        private val instance = Analytics()

        fun initialize(context: Context, debuggable: Boolean) {
            // A missing meta-data bundle or a missing channel key yields an empty string rather
            // than null, so the settings always carry a channel entry.
            val channel = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("channel").orEmpty()
            val settings = bundleOf(
                "_debuggable" to debuggable,
                "_app_key" to context.packageName,
                "_channel" to channel
            )
            AnalyticsManager.getOrCreate(context) { configuration, ctx ->
                configuration.addBundle(ctx, FirebaseAdapter::class.java, settings)
                configuration.addBundle(ctx, UmengAdapter::class.java, settings)
                // The third adapter gets its own bundle: endpoint, version and language first,
                // then putAll adds the shared debug, key and channel entries. Locale.getDefault()
                // is read only here, so a later language change never reaches this bundle.
                configuration.addBundle(ctx, HappybeeAdapter::class.java, bundleOf(
                    "_url" to ctx.getString(R.string.backend_url) + "/analytics",
                    "_version_code" to ctx.getVersionCode(),
                    "_version_name" to ctx.getVersionName(),
                    "_language" to Locale.getDefault().language
                ).apply { putAll(settings) })
            }.initializeAll()
        }

        fun getInstance(): Analytics = instance
    }

    /**
     * Success and failure send the same three params, so the two events can be compared by from,
     * image and flags.
     */
    fun trackMakeStickerSuccess(from: String, isImage: Boolean, flags: Int) {
        AnalyticsManager.getInstance()?.logEvent("make_sticker_success", "from" to from, "image" to isImage, "flags" to flags)
    }

    fun trackMakeStickerFailure(from: String, isImage: Boolean, flags: Int) {
        AnalyticsManager.getInstance()?.logEvent("make_sticker_failure", "from" to from, "image" to isImage, "flags" to flags)
    }

    fun addToWhatsApp(animated: Boolean, count: Int, success: Boolean) {
        AnalyticsManager.getInstance()?.logEvent("add_to_whatsapp", "animated" to animated, "count" to count, "success" to success)
    }
}
