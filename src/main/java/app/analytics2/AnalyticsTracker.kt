/*
 * Base class for one analytics backend. Settings come lazily from this class's extras in the
 * shared configuration; log checks the enabled flag, writes a debug line and hands off to
 * logInternal, while initialize wraps initializeInternal the same way.
 */
package app.analytics2

import android.content.Context
import android.os.Bundle
import android.util.Log

abstract class AnalyticsTracker constructor(
    protected val context: Context,
    private val configuration: AnalyticsConfiguration
) {
    /**
     * Read once, on first access, using the concrete subclass's name as the key.
     */
    protected val extras: Bundle? by lazy {
        configuration.extras[this.javaClass.name]
    }

    protected val enabled: Boolean by lazy {
        // True when there are no extras or the key is absent; as it is lazy, later changes to the
        // flag are not seen.
        extras?.getBoolean("_event_enabled", true) ?: true
    }

    protected val appKey: String? by lazy {
        extras?.getString("_app_key")
    }

    protected val channel: String? by lazy {
        extras?.getString("_channel")
    }

    protected fun debugLog(message: String) {
        if (configuration.debuggable) Log.d("analytics", message)
    }

    abstract fun setIdentifier(id: String)

    abstract fun setDeviceID(deviceID: String)

    abstract fun setLanguage(language: String)

    fun initialize() {
        debugLog("${this::class.java.simpleName} initialize.")

        initializeInternal()
    }

    protected abstract fun initializeInternal()

    abstract fun send()

    protected abstract fun logInternal(event: String, params: Map<String, Any?>)

    fun log(event: String, params: Map<String, Any?>) {
        // Disabled trackers drop events before debug logging.
        if (!enabled) return

        debugLog("${this::class.java.simpleName} log $enabled, event:$event, params:$params")

        logInternal(event, params)
    }
}
