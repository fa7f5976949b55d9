package app.utils

import android.content.Context
import android.util.TypedValue

/**
 * Convert this value (based on [unit]) to pixel units using given [context].
 *
 * @receiver the dimension value to be converted.
 * @param context The application context.
 * @param unit the unit with which to apply.
 *
 */
 fun Float.applyDimension(context: Context, unit: Int): Float {
    // Uses this context's display metrics, so its density applies; e.g. 16 dp at density 2.0 gives
    // 32 px.
    return TypedValue.applyDimension(
        unit,
        this,
        context.resources.displayMetrics
    )
}

/**
 * Convert this value (based on [unit]) to pixel units.
 *
 * @receiver the dimension value to be converted.
 * @param context The application context.
 * @param unit the unit on with which to apply.
 *
 */
fun Int.toPixels(context: Context, unit: Int = TypedValue.COMPLEX_UNIT_DIP): Float {
    // Defaults to dp; the result is a Float and is not rounded.
    return toFloat().applyDimension(context, unit)
}

/**
 * Convert this dp [value] to pixel units using given [context].
 */
fun toPixels(value: Int, context: Context): Float = value.toPixels(context)
