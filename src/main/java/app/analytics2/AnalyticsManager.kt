/*
 * Process-wide entry point that owns the tracker configuration and fans calls out to every
 * registered tracker. getOrCreate builds the single instance once, running the configure callback
 * to register trackers; later calls return that instance. Each forwarding method loops over the
 * registered trackers in map order.
 */
package app.analytics2

import android.annotation.SuppressLint
import android.content.Context

class AnalyticsManager private constructor(
    private val context: Context,
    configure: ((AnalyticsConfiguration, Context) -> Unit)?
) {
    companion object {
        @Volatile
        @SuppressLint("StaticFieldLeak")
        private var instance: AnalyticsManager? = null

        fun getInstance(): AnalyticsManager? = instance

        fun getOrCreate(
            context: Context,
            configure: ((AnalyticsConfiguration, Context) -> Unit)?
        ): AnalyticsManager {
            // Double-checked locking: the volatile field is read again inside the lock so two
            // threads cannot both create an instance.
            return getInstance() ?: synchronized(this) {
                getInstance() ?: AnalyticsManager(context.applicationContext, configure)
                    .also { instance = it }
            }
        }
    }

    /**
     * The configure callback runs only once, when the instance is built; callbacks passed to later
     * getOrCreate calls are ignored.
     */
    private val configuration = AnalyticsConfiguration().apply { configure?.invoke(this, context) }

    fun initializeAll(): Collection<AnalyticsTracker> = configuration.trackers.values.apply {
        for (tracker in this) tracker.initialize()
    }

    fun logToAll(event: String, params: Map<String, Any?>): Collection<AnalyticsTracker> =
        configuration.trackers.values.apply {
            for (tracker in this) tracker.log(event, params)
        }

    fun logEvent(event: String, vararg params: Pair<String, Any?>) =
        logToAll(event, params.associate { it.first to it.second })

    fun setDebuggable(value: Boolean) {
        configuration.debuggable = value
    }

    fun setDeviceID(id: String) = configuration.trackers.values.apply {
        for (tracker in this) tracker.setDeviceID(id)
    }

    fun setLanguage(language: String) {
        for (tracker in configuration.trackers.values) tracker.setLanguage(language)
    }
}
