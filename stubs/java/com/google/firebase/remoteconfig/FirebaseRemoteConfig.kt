// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served). No
// Firebase project can be reached here, so the active values are the in-app defaults: the defaults
// XML (<defaultsMap><entry><key/><value/></entry>...) read from the running application, or a map.
package com.google.firebase.remoteconfig

import android.app.ActivityThread
import org.xmlpull.v1.XmlPullParser
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor() {
    private val defaults = ConcurrentHashMap<String, String>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) {
    }

    /**
     * Runs to completion before returning here, where Remote Config returns a Task that completes
     * later.
     */
    fun setDefaultsAsync(resourceId: Int) {
        val parser = ActivityThread.currentApplication().resources.getXml(resourceId)
        var key: String? = null
        var value: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "key") key = parser.nextText()
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "value") value = parser.nextText()
            if (parser.eventType == XmlPullParser.END_TAG && parser.name == "entry") {
                if (key != null && value != null) defaults[key] = value
                key = null
                value = null
            }
        }
        parser.close()
    }

    fun setDefaultsAsync(values: Map<String, Any>) {
        values.forEach { (key, value) -> defaults[key] = value.toString() }
    }

    /** There is no server to fetch from: the defaults stay the active values. */
    fun fetchAndActivate() {
    }

    fun getValue(key: String) = FirebaseRemoteConfigValue(defaults[key])

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** A value as Remote Config gives it: a missing key reads as "", 0 and false. */
class FirebaseRemoteConfigValue(private val value: String?) {
    fun asString(): String = value ?: ""

    fun asLong(): Long = value?.toLong() ?: 0L

    /**
     * Text that is neither a true nor a false word gives false here, where Remote Config throws
     * IllegalArgumentException.
     */
    fun asBoolean(): Boolean = value != null && value.lowercase() in setOf("1", "true", "t", "yes", "y", "on")
}

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        fun build() = FirebaseRemoteConfigSettings()
    }
}
