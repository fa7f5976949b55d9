package app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Safely starts the given [intent], returning `true` if successful and `false` on failure.
 *
 * @receiver a [Context] instance to fire the intent from.
 * @param intent the [Intent] to be started.
 * @param requestCode If >= 0, this code will be returned in onActivityResult() when the activity exits.
 */
inline fun Context.startActivitySafely(intent: Intent?, requestCode: Int = -1): Boolean {
    return if (intent?.canResolve(this) == true) {
        // Starting an activity from a non-Activity context needs a new task; the flag is added to
        // the caller's intent itself.
        if(this !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            // A non-negative code only takes effect from an Activity; elsewhere a plain start is
            // used and the code is ignored.
            if(this is Activity && requestCode >= 0) {
                startActivityForResult(intent, requestCode)
            } else {
                startActivity(intent)
            }
            true
        } catch (exception: Exception) {
            false
        }
    } else {
        false
    }
}
