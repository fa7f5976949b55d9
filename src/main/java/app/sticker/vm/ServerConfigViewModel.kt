/*
 * Fetches the server configuration for a chosen language, sending the package name, a manifest
 * channel entry and the version code. Creating the model first sets the API base URL from a string
 * resource, so requests go to that backend. Callers observe serverConfig, then call loadConfig;
 * switchMap switches to the newest fetch when another language arrives.
 */
package app.sticker.vm

import android.app.Application
import android.content.pm.PackageManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.sticker.api.ApiResponse
import app.sticker.model.Language
import app.sticker.api.Api
import app.sticker.repository.ServerConfigurationRepository
import app.utils.getVersionCode
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

class ServerConfigViewModel(application: Application) : AndroidViewModel(application) {
    init {
        // Set on Api itself rather than on this model, so it affects every user of Api.
        Api.baseUrl = application.getString(R.string.backend_url)
    }

    private val languageInput = MutableLiveData<Language>()
    /**
     * Nothing is fetched until loadConfig() sets a value, and each new language triggers a new
     * fetch.
     */
    val serverConfig: LiveData<ApiResponse<String>> = Transformations.switchMap(languageInput) {
        val packageName = application.packageName
        // Reads the "channel" entry from the application's manifest meta-data
        val channel = try {
            application.packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA,
            ).metaData?.getString("channel")
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package entry is handled like an absent channel; both are sent as an empty
            // string below.
            null
        }
        ServerConfigurationRepository
            .fetchServerConfiguration(
                packageName,
                channel.orEmpty(),
                application.getVersionCode(),
                it.value,
                true,
            )
    }

    fun loadConfig(language: Language) {
        languageInput.value = language
    }
}
