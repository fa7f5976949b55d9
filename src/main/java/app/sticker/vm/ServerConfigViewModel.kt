package app.sticker.vm

import android.app.Application
import android.content.pm.PackageManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.sticker.api.ApiResponse
import app.sticker.model.Language
import app.sticker.repository.ServerConfigurationRepository
import app.utils.versionCode

class ServerConfigViewModel(application: Application) : AndroidViewModel(application) {
    private val languageInput = MutableLiveData<Language>()
    /**
     * Nothing is fetched until updateLanguage() sets a value, and each new language triggers a new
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
            null
        }
        ServerConfigurationRepository
            .fetchServerConfiguration(
                packageName,
                channel.orEmpty(),
                application.versionCode(),
                it.value,
                true,
            )
    }

    /**
     * Sets the value directly, so LiveData requires this call on the main thread.
     */
    fun updateLanguage(language: Language) {
        languageInput.value = language
    }
}
