package app.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * Creates a toast notification with specified string resource id.
 *
 * @receiver a [Context] instance.
 * @param resId The resource id of the string resource to use.
 * @param duration How long to show the notification, [Toast.LENGTH_SHORT] or [Toast.LENGTH_LONG].
 * @param payload The array of objects to be used as parameters for formatting the value of [resId].
 */
inline fun Context.showToast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT, vararg payload: Any?) =
    Toast.makeText(
        this,
        // An empty payload stays a single argument, so unmatched format specifiers don't throw.
        if (payload.isEmpty()) getString(resId).format(payload) else getString(resId).format(*payload),
        duration
    ).show()

/**
 * Creates a toast notification with the specified string.
 *
 * @receiver a [Context] instance.
 * @param format  The format for formatting the string.
 * @param duration How long to show the notification, [Toast.LENGTH_SHORT] or [Toast.LENGTH_LONG].
 * @param args The array of objects to be used as parameters for formatting the [format].
 */
inline fun Context.showToastFormat(format: String, duration: Int = Toast.LENGTH_SHORT, vararg args: Any?) =
    Toast.makeText(
        this,
        // An empty payload stays a single argument, so unmatched format specifiers don't throw.
        if (args.isEmpty()) format.format(args) else format.format(*args),
        duration
    ).show()

/**
 * Creates a toast notification with specified string resource id.
 *
 * @receiver a [Fragment] instance.
 * @param resId The resource id of the string resource to use.
 * @param duration How long to show the notification, [Toast.LENGTH_SHORT] or [Toast.LENGTH_LONG].
 * @param payload The array of objects to be used as parameters for formatting the [resId].
 */
inline fun Fragment.showFragmentToast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT, vararg payload: Any?) =
    Toast.makeText(
        requireContext(),
        // An empty payload stays a single argument, so unmatched format specifiers don't throw.
        if (payload.isEmpty()) getString(resId).format(payload) else getString(resId).format(*payload),
        duration
    ).show()

/**
 * Creates a toast notification with the specified string.
 *
 * @receiver a [Fragment] instance.
 * @param format  The format for formatting the string.
 * @param duration How long to show the notification, [Toast.LENGTH_SHORT] or [Toast.LENGTH_LONG].
 * @param payload The array of objects to be used as parameters for formatting the [format].
 */
inline fun Fragment.showFragmentToastFormat(format: String, duration: Int = Toast.LENGTH_SHORT, vararg payload: Any?) =
    Toast.makeText(
        requireContext(),
        // An empty payload stays a single argument, so unmatched format specifiers don't throw.
        if (payload.isEmpty()) format.format(payload) else format.format(*payload),
        duration
    ).show()
