/*
 * Forwards events to a HappybeeAnalytics instance built at construction from extras values plus
 * the base class's appKey and channel. send uploads on a fresh thread, and the three setters write
 * straight through to that instance.
 */
package com.welnedor.android.analytics

import android.content.Context
import app.analytics2.AnalyticsConfiguration
import app.analytics2.AnalyticsTracker
import app.analytics2.HappybeeAnalytics
import kotlin.concurrent.thread

class HappybeeAdapter(context: Context, configuration: AnalyticsConfiguration) : AnalyticsTracker(context, configuration) {
    private val url by lazy {
        extras?.getString("_url")
    }
    private val versionCode by lazy {
        extras?.getLong("_version_code")
    }
    private val versionName by lazy {
        extras?.getString("_version_name")
    }
    private val language by lazy {
        extras?.getString("_language")
    }

    /**
     * Initializers run in declaration order, so reading the lazy values here evaluates them at
     * once; a null extras, missing key, appKey or channel throws NullPointerException from !! and
     * construction fails.
     */
    private val hba: HappybeeAnalytics = HappybeeAnalytics.getOrCreate(context, url!!, appKey!!, channel!!, versionCode!!, versionName!!, language!!)

    override fun send() {
        // Each call starts a new thread and returns without waiting, so overlapping calls can
        // upload concurrently.
        thread {
            hba.upload()
        }
    }

    override fun setDeviceID(deviceID: String) {
        hba.uuid = deviceID
    }

    override fun setIdentifier(identifier: String) {
        hba.setToken(identifier)
    }

    override fun setLanguage(language: String) {
        hba.language = language
    }

    override fun initializeInternal() {}

    override fun logInternal(event: String, params: Map<String, Any?>) {
        // Each map entry becomes a key-value Pair, and all pairs are spread as varargs in the
        // map's iteration order.
        hba.trackEvent(event, *params.toList().toTypedArray())
    }
}
