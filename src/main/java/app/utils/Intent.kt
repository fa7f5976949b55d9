package app.utils

import android.content.Context
import android.content.Intent

/**
 * Resolves whether this [Intent] can be fulfilled by any installed application on the device.
 *
 * @receiver a [Context] instance to query intent resolution against.
 * @return `true` when this [Intent] can be fulfilled by any application on this device.
 */
inline fun Intent.canResolve(context: Context?): Boolean {
    // A null context has no package manager to ask, so it reports unresolvable instead of
    // throwing.
    return if (context == null) false else
        resolveActivity(context.packageManager) != null
}
