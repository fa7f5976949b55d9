/*
 * Copies key/value pairs into a new Bundle, choosing the typed put method from each value's
 * runtime class. Branch order matters: Bundle and CharSequence are tested before Parcelable, and
 * primitives and arrays are tested before Serializable, so a value that fits several types gets
 * the narrowest method. Any unsupported type throws IllegalArgumentException naming the key.
 */
package app.bundle

import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable

fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
    // The Bundle is presized to the pair count, and a repeated key keeps the last value.
    val bundle = Bundle(pairs.size)
    for ((key, value) in pairs) {
        when (value) {
            // A null is stored through putString, whatever type the key was meant to hold.
            null -> bundle.putString(key, null)
            is Boolean -> bundle.putBoolean(key, value)
            is Byte -> bundle.putByte(key, value)
            is Char -> bundle.putChar(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Short -> bundle.putShort(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is BooleanArray -> bundle.putBooleanArray(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is CharArray -> bundle.putCharArray(key, value)
            is DoubleArray -> bundle.putDoubleArray(key, value)
            is FloatArray -> bundle.putFloatArray(key, value)
            is IntArray -> bundle.putIntArray(key, value)
            is LongArray -> bundle.putLongArray(key, value)
            is ShortArray -> bundle.putShortArray(key, value)
            is Array<*> -> {
                // The array's runtime class picks the branch: arrayOf("a") has String components
                // and goes to putStringArray, while arrayOf<Any>("a") has Object components and
                // throws.
                val componentType = value::class.java.componentType!!
                if (Parcelable::class.java.isAssignableFrom(componentType)) {
                    @Suppress("UNCHECKED_CAST")
                    bundle.putParcelableArray(key, value as Array<Parcelable>)
                } else if (String::class.java.isAssignableFrom(componentType)) {
                    @Suppress("UNCHECKED_CAST")
                    bundle.putStringArray(key, value as Array<String?>)
                } else if (CharSequence::class.java.isAssignableFrom(componentType)) {
                    @Suppress("UNCHECKED_CAST")
                    bundle.putCharSequenceArray(key, value as Array<CharSequence?>)
                } else if (Serializable::class.java.isAssignableFrom(componentType)) {
                    bundle.putSerializable(key, value)
                } else {
                    // This branch is reached for arrays of any other element type, including
                    // Object.
                    throw IllegalArgumentException("Illegal value array type ${componentType.canonicalName} for key \"$key\"")
                }
            }
            is Serializable -> bundle.putSerializable(key, value)
            else -> if (Build.VERSION.SDK_INT >= 18 && value is IBinder) {
                // IBinder needs API 18 and Size/SizeF need API 21; on older versions these values
                // fall through to the exception below.
                bundle.putBinder(key, value)
            } else if (Build.VERSION.SDK_INT >= 21 && value is Size) {
                bundle.putSize(key, value)
            } else if (Build.VERSION.SDK_INT >= 21 && value is SizeF) {
                bundle.putSizeF(key, value)
            } else {
                throw IllegalArgumentException("Illegal value type ${value::class.java.canonicalName} for key \"$key\"")
            }
        }
    }
    return bundle
}
