/*
 * Supplies the builder callback for remoteConfigSettings; invoke forwards to applySettings, which
 * sets nothing.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object SettingsInitializer : (FirebaseRemoteConfigSettings.Builder) -> Unit {
    // Leaves the default remote config settings unchanged.
    private fun applySettings(builder: FirebaseRemoteConfigSettings.Builder) {
    }

    override fun invoke(builder: FirebaseRemoteConfigSettings.Builder) {
        applySettings(builder)
    }
}
