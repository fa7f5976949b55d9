/*
 * Builds and holds the tracker setup: per-tracker extras Bundles, one tracker instance per tracker
 * class, and a shared debug flag. addBundle and addParam merge settings into the extras map and
 * then register the tracker class, which creates its instance by reflection the first time.
 * Trackers receive this object in their constructor and read their extras and the debug flag from
 * it. putValue maps a Kotlin value onto the matching typed Bundle setter, choosing by runtime type
 * in a fixed order and throwing for types a Bundle cannot hold.
 */
package app.analytics2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.util.SizeF
import androidx.core.os.bundleOf
import java.io.Serializable

class AnalyticsConfiguration {
    // Extras of each tracker, keyed by the tracker's class name.
    val extras = mutableMapOf<String, Bundle>()

    /**
     * Tracker instances keyed by class name; each name gets at most one instance.
     */
    val trackers = mutableMapOf<String, AnalyticsTracker>()

    /**
     * Read by trackers on every debugLog call, so changing it affects logging right away.
     */
    var debuggable: Boolean = true

    fun addBundle(context: Context, clazz: Class<out AnalyticsTracker>, bundle: Bundle?) {
        // Every call overwrites the flag, so a null bundle, or one without a true "_debuggable",
        // turns debug logging off.
        debuggable = bundle != null && bundle.getBoolean("_debuggable")
        val extra = extras[clazz.name]
        // The first bundle for a class is stored as is (an empty one if null); later bundles are
        // merged into it key by key, with later values winning.
        if (extra == null) {
            extras[clazz.name] = bundle ?: bundleOf()
        } else if (bundle != null) {
            extra.putAll(bundle)
        }
        // Runs after the extras are stored, so a tracker created here finds its extras when it
        // first reads them.
        registerTracker(clazz, context)
    }

    fun addParam(
        context: Context,
        clazz: Class<out AnalyticsTracker>,
        param: Pair<String, Any?>
    ) {
        // "_debuggable" only sets the shared flag: it is not stored in the extras and no tracker
        // is registered.
        if (param.first == "_debuggable") {
            debuggable = param.second == true
            return
        }

        extras[clazz.name].let {
            if (it == null) extras[clazz.name] = bundleOf(param)
            else it.putValue(param.first, param.second)
        }
        registerTracker(clazz, context)
    }

    private fun registerTracker(clazz: Class<out AnalyticsTracker>, context: Context) {
        val name = clazz.name
        // A class that already has an instance is skipped, so repeated adds only update extras.
        if (trackers[name] == null) {
            try {
                val tracker = createTracker(clazz, context)
                trackers[name] = tracker
            } catch (e: Exception) {
                Log.w("analytics", "create ${clazz.name} error.", e)
            }
        }
    }

    private fun createTracker(
        clazz: Class<out AnalyticsTracker>,
        context: Context
    ): AnalyticsTracker {
        // getConstructor finds only a public (Context, AnalyticsConfiguration) constructor; a
        // tracker class without one throws NoSuchMethodException here.
        return clazz.getConstructor(Context::class.java, AnalyticsConfiguration::class.java)
            .apply {
                isAccessible = true
            }.newInstance(context, this)
    }

    @Suppress("ObsoleteSdkInt", "DEPRECATION")
    private fun Bundle.putValue(key: String?, value: Any?) {
        @SuppressLint("ObsoleteSdkInt")
        when {
            // A null value is stored as a null String, whatever type the caller meant.
            value == null -> putString(key, null) // Any nullable type
            value is Boolean -> putBoolean(key, value)
            value is Byte -> putByte(key, value)
            value is Char -> putChar(key, value)
            value is Double -> putDouble(key, value)
            value is Float -> putFloat(key, value)
            value is Int -> putInt(key, value)
            value is Long -> putLong(key, value)
            value is Short -> putShort(key, value)
            // Bundle is Parcelable, so it must be matched before the Parcelable branch to use
            // putBundle.
            value is Bundle -> putBundle(key, value)
            // String comes before CharSequence so plain strings use putString.
            value is String -> putString(key, value)
            value is CharSequence -> putCharSequence(key, value)
            value is Parcelable -> putParcelable(key, value)

            // Arrays
            value is BooleanArray -> putBooleanArray(key, value)
            value is ByteArray -> putByteArray(key, value)
            value is CharArray -> putCharArray(key, value)
            value is DoubleArray -> putDoubleArray(key, value)
            value is FloatArray -> putFloatArray(key, value)
            value is IntArray -> putIntArray(key, value)
            value is LongArray -> putLongArray(key, value)
            value is ShortArray -> putShortArray(key, value)

            value is Array<*> -> {
                // Object arrays always have a component type, so the non-null assertion below
                // holds.
                val componentType = value::class.java.componentType
                @Suppress("UNCHECKED_CAST") // Checked by reflection.
                when {
                    String::class.java.isAssignableFrom(componentType!!) -> {
                        putStringArray(key, value as Array<String?>)
                    }

                    Parcelable::class.java.isAssignableFrom(componentType) -> {
                        putParcelableArray(key, value as Array<Parcelable?>)
                    }

                    CharSequence::class.java.isAssignableFrom(componentType) -> {
                        putCharSequenceArray(key, value as Array<CharSequence?>)
                    }

                    // For example an Array<Int> has component type Integer, which is Serializable
                    // but none of the types above, so it is stored with putSerializable.
                    Serializable::class.java.isAssignableFrom(componentType) -> {
                        putSerializable(key, value)
                    }

                    else -> {
                        val valueType = componentType.canonicalName
                        throw IllegalArgumentException("Illegal value array type $valueType for key \"$key\"")
                    }
                }
            }

            // Last resort. Also we must check this after Array<*> as all arrays are serializable.
            value is Serializable -> putSerializable(key, value)
            // Values that reach this point and are not IBinder (API 18+) or Size/SizeF (API 21+)
            // throw IllegalArgumentException.
            Build.VERSION.SDK_INT >= 18 -> when {
                value is IBinder -> putBinder(key, value)
                Build.VERSION.SDK_INT >= 21 -> when {
                    value is Size -> putSize(key, value)
                    value is SizeF -> putSizeF(key, value)
                    else -> {
                        val valueType = value.javaClass.canonicalName
                        throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
                    }
                }

                else -> {
                    val valueType = value.javaClass.canonicalName
                    throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
                }
            }

            else -> {
                val valueType = value.javaClass.canonicalName
                throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
            }
        }
    }
}
