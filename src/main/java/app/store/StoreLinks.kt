/*
 * Both extensions build the same Play Store details URL from the context's package name.
 */
package app.store

import android.content.Context

inline fun Context.getPlayStoreUrl(): String {
    return "http://play.google.com/store/apps/details?id=$packageName"
}

inline fun Context.getPlayStoreLink(): String {
    return "http://play.google.com/store/apps/details?id=$packageName"
}
