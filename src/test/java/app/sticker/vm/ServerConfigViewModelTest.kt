/*
 * Calls the server-config path against the shared backend and checks both outcomes. On success,
 * the body's encrypted data field decrypts with keys from ConfigKeystore; on an error answer, the
 * body becomes the message. await turns a LiveData into a value by observing it and idling the
 * main looper.
 */
package app.sticker.vm

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import app.sticker.api.ApiErrorResponse
import app.sticker.api.ApiResponse
import app.sticker.api.ApiSuccessResponse
import app.sticker.model.Language
import app.sticker.repository.ServerConfigurationRepository
import app.util.CryptoUtils
import backend.BackendServer
import backend.ConfigRoutes
import com.android.common.ConfigKeystore
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerConfigViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun startServer() {
        BackendServer.shared()
    }

    private fun <T> LiveData<T>.await(): T {
        var result: T? = null
        // observeForever needs no lifecycle; the observer stays attached after the value arrives.
        observeForever { result = it }
        val end = System.currentTimeMillis() + 10_000
        // A null value counts as not yet arrived; waits up to 10 s in rounds of 20 ms.
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // After a timeout, result is still null and !! throws.
        return result!!
    }

    @Test
    fun serverConfigIsFetchedAndDecryptedWithTheKeystoreValues() {
        val vm = ServerConfigViewModel(app)
        vm.loadConfig(Language(R.string.app_name, "en"))
        val response = vm.serverConfig.await() as ApiSuccessResponse<String>

        // As MainApplication reads it.
        val keystore = ConfigKeystore()
        // The AES key is the lowercase MD5 hex of the keystore's key; the IV is passed as the
        // keystore gives it.
        val key = CryptoUtils.md5Hex(keystore.getAESKey()).lowercase()
        // The encrypted text sits in the body's data field; the decrypted text is trimmed before
        // it is parsed as JSON.
        val json = JSONObject(CryptoUtils.decryptAes(key, keystore.getAESIv(), JSONObject(response.body).optString("data")).trim())
        assertEquals(ConfigRoutes.showPrivacy[app.packageName], json.getJSONObject("config").getBoolean("show_privacy"))
    }

    @Test
    fun anErrorAnswerGivesItsBodyAsTheMessage() {
        ServerConfigViewModel(app)
        // A package the server does not know gets an error answer, and its body "unknown package"
        // appears in the message.
        val response: ApiResponse<String> = ServerConfigurationRepository.fetchServerConfiguration("unknown.app", "", 1, "en", true).await()
        assertTrue((response as ApiErrorResponse).message.contains("unknown package"))
    }
}
