/*
 * Forwards tracked events to Firebase Analytics by turning each event's parameter map into a
 * Bundle. The Firebase handle is fetched in initializeInternal, so that method has to run before
 * logInternal. send and the device, identifier and language setters do nothing here. logInternal
 * converts the parameters with flat and passes the Bundle to logEvent.
 */
package com.welnedor.android.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import app.analytics2.AnalyticsConfiguration
import app.analytics2.AnalyticsTracker
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.Serializable

class FirebaseAdapter(context: Context, configuration: AnalyticsConfiguration) : AnalyticsTracker(context, configuration) {

    /**
     * Assigned only in initializeInternal; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firebase: FirebaseAnalytics

    /**
     * Empty overrides: this adapter does no explicit upload and ignores device ID, identifier and
     * language.
     */
    override fun send() {}

    override fun setDeviceID(deviceID: String) {}

    override fun setIdentifier(identifier: String) {}

    override fun setLanguage(language: String) {}

    override fun initializeInternal() {
        firebase = FirebaseAnalytics.getInstance(context)
    }

    // Copies the map into a Bundle; unsupported value types throw IllegalArgumentException.
    @SuppressLint("ObsoleteSdkInt")
    private fun Map<String, Any?>.flat(): Bundle {
        val result = Bundle()
        for (item in entries) {
            val key = item.key
            // Branch order matters: String, boxed numbers and arrays are all Serializable, so
            // their specific cases must come before the Serializable branch. For example, 5 takes
            // putInt and "abc" takes putString.
            when (val v = item.value) {
                // A null value is still written, as a null String, so the key is present in the
                // Bundle.
                null -> result.putString(key, null)
                is Boolean -> result.putBoolean(key, v)
                is Byte -> result.putByte(key, v)
                is Char -> result.putChar(key, v)
                is Double -> result.putDouble(key, v)
                is Float -> result.putFloat(key, v)
                is Int -> result.putInt(key, v)
                is Long -> result.putLong(key, v)
                is Short -> result.putShort(key, v)
                is Bundle -> result.putBundle(key, v)
                is String -> result.putString(key, v)
                is CharSequence -> result.putCharSequence(key, v)
                is Parcelable -> result.putParcelable(key, v)
                is BooleanArray -> result.putBooleanArray(key, v)
                is ByteArray -> result.putByteArray(key, v)
                is CharArray -> result.putCharArray(key, v)
                is DoubleArray -> result.putDoubleArray(key, v)
                is FloatArray -> result.putFloatArray(key, v)
                is IntArray -> result.putIntArray(key, v)
                is LongArray -> result.putLongArray(key, v)
                is ShortArray -> result.putShortArray(key, v)
                is Array<*> -> {
                    // This is the array's declared element type, not the type of its contents. An
                    // Array<Any> that holds only strings has component type Object, which matches
                    // none of the checks, so it throws.
                    val componentType = v.javaClass.componentType
                    when {
                        // Tested before CharSequence, because String is a CharSequence and should
                        // use putStringArray.
                        String::class.java.isAssignableFrom(componentType) -> {
                            @Suppress("UNCHECKED_CAST")
                            result.putStringArray(key, v as Array<String>)
                        }
                        Parcelable::class.java.isAssignableFrom(componentType) -> {
                            @Suppress("UNCHECKED_CAST")
                            result.putParcelableArray(key, v as Array<Parcelable>)
                        }
                        CharSequence::class.java.isAssignableFrom(componentType) -> {
                            @Suppress("UNCHECKED_CAST")
                            result.putCharSequenceArray(key, v as Array<CharSequence>)
                        }
                        // Other element types that are Serializable, such as an Array<Int> with
                        // component type Integer, are stored as the whole array object.
                        Serializable::class.java.isAssignableFrom(componentType) -> {
                            result.putSerializable(key, v)
                        }
                        else -> {
                            throw IllegalArgumentException(
                                    "Illegal value array type " + componentType.canonicalName
                                            + " for key \"" + key + "\"")
                        }
                    }
                }
                is Serializable -> result.putSerializable(key, v)
                else -> {
                    // Reached only for values that matched no branch above and are not
                    // Serializable; the SDK checks guard putBinder at API level 18 and
                    // putSize/putSizeF at API level 21.
                    val sdkInt = Build.VERSION.SDK_INT
                    when {
                        sdkInt >= 18 && v is IBinder -> {
                            result.putBinder(key, v)
                        }
                        sdkInt >= 21 && v is Size -> {
                            result.putSize(key, v)
                        }
                        sdkInt >= 21 && v is SizeF -> {
                            result.putSizeF(key, v)
                        }
                        else -> {
                            // The message names the runtime class and the key, so the bad
                            // parameter can be found.
                            throw IllegalArgumentException("Illegal value type "
                                    + v.javaClass.canonicalName + " for key \"" + key + "\"")
                        }
                    }
                }
            }
        }
        return result
    }

    override fun logInternal(event: String, params: Map<String, Any?>) {
        // Any IllegalArgumentException from flat propagates out of here, and the event is not
        // logged.
        firebase.logEvent(event, params.flat())
    }
}
