/*
 * Starts the app process by setting up settings, the Koin container and the SDKs, then fetches the
 * server config once. AppSettings is initialized under "stickers" before startKoin. Every
 * get<...>() call comes after startKoin, because Koin resolves nothing until it has started.
 * Language, the launch counters, analytics, Fresco, ads, feedback and the rating prompt are
 * configured in order. Last, a one-shot observer decrypts the server response and stores only the
 * privacy-policy flag.
 */
package com.android.sticker

import android.app.Application
import android.content.Context
import android.provider.Settings
import androidx.lifecycle.Observer
import app.rating.RatingPrompt
import app.remoteconfig.RemoteConfig
import app.util.CryptoUtils
import app.utils.getVersionCode
import app.utils.getVersionName
import app.store.AppSettings
import app.analytics.Analytics
import app.sticker.api.ApiResponse
import app.sticker.api.ApiSuccessResponse
import app.sticker.core.utils.locale.applyLanguage
import app.sticker.repository.ImageDownloader
import app.sticker.repository.StickerPacksRepository
import app.sticker.repository.StickerRepository
import app.sticker.repository.TenorRepository
import app.sticker.vm.GifDownloadViewModel
import app.sticker.vm.ServerConfigViewModel
import app.sticker.vm.StickerExportViewModel
import app.sticker.vm.StickerPacksViewModel
import app.sticker.vm.TenorSearchViewModel
import com.android.common.ConfigKeystore
import com.android.sticker.data.local.StickerDatabase
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import mediation.ads.MadsLog
import feedback.FeedbackConfig
import java.util.Locale
import org.json.JSONObject
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.dsl.module
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppSettings.initialize(this, "stickers")

        startKoin {
            androidContext(this@MainApplication)
            androidLogger(Level.NONE)
            modules(configModule, dataModule)
        }
        // RemoteConfig is the single that dataModule builds from getInstance, so this init call
        // acts on the same object later injections get.
        get<RemoteConfig>().init(this)
        val cfg = get<AppSettings>()
        // The stored language is applied here, before any screen is created.
        cfg.selectedLanguage.applyLanguage(this)
        cfg.isFastBootEnabled = false
        // The launch count goes up by one on each process start, not on each activity start.
        cfg.incrementLaunchCount()
        cfg.recordFirstLaunch(System.currentTimeMillis())
        Analytics.initialize(this, false)
        // The pack cards and sticker grids draw through Fresco's SimpleDraweeView. Images are kept
        // in Java memory and transcoded in Java, so no native library of Fresco's is needed.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
            .experiment().setNativeCodeDisabled(true)
            .build())
        // The ad mediation reads its config from the backend, cached for the next start, else
        // from the asset.
        MadsLog.setBaseUrl(getString(R.string.backend_url))
        MadsLog.initialize(this, packageName, true, null)
        // Feedback goes to the backend setting: init takes the base URL as its baseUrl and the
        // path suffix as its urlSuffix; the channel is sent as extra_info.channel.
        FeedbackConfig.getInstance().init(this, getString(R.string.backend_url), "",
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: "", Locale.getDefault(),
            getString(R.string.channel), getVersionCode().toInt(), getVersionName())
        // The rating prompt persists under "reviews"; a high rating opens the Play store's page,
        // a low one the feedback screen.
        RatingPrompt.getOrCreateInstance().init(this, "com.android.vending") {
            // The callback passes its argument straight on to openFeedback.
            FeedbackConfig.getInstance().openFeedback(it)
        }
        // This view model is built directly, so it is separate from any instance the container's
        // viewModel definition creates.
        val vm = ServerConfigViewModel(this)
        // observeForever has no lifecycle owner, so the observer removes itself on its first
        // emission. Without that, it would stay registered for the whole process.
        vm.serverConfig.observeForever(object : Observer<ApiResponse<String>> {
            override fun onChanged(data: ApiResponse<String>) {
                vm.serverConfig.removeObserver(this)
                // Any other response type leaves the stored privacy flag unchanged. A JSON or
                // decryption error is caught below with the same result.
                if (data is ApiSuccessResponse) {
                    try {
                        // The "data" field is AES-encrypted with the MD5 of the keystore key
                        val encrypted = JSONObject(data.body).optString("data")
                        val keystore = ConfigKeystore()
                        val key = CryptoUtils.md5Hex(keystore.getAESKey()).lowercase()
                        val iv = keystore.getAESIv()
                        val json = JSONObject(CryptoUtils.decryptAes(key, iv, encrypted).trim())
                        // A missing "config" object returns early without writing anything. A
                        // missing "show_privacy" key gives false through optBoolean.
                        val config = json.optJSONObject("config") ?: return
                        cfg.setPrivacyPolicyAvailable(config.optBoolean("show_privacy"))
                    } catch (e: Exception) {
                    }
                }
            }
        })
        // The request is sent only after the observer is attached, and it carries the selected
        // language.
        vm.loadConfig(cfg.selectedLanguage)
    }

    /**
     * The TenorRepository is shared as a single, so every TenorSearchViewModel gets the same
     * instance.
     */
    private val configModule = module {
        single { TenorRepository(get<Application>(), "TENOR_API_KEY") }
        viewModel { TenorSearchViewModel(get<Application>(), get<TenorRepository>()) }
    }

    /**
     * get<Context>() and get<Application>() both resolve to the context passed to androidContext.
     * The database and the packs repository are singles, built once from its DAO.
     * StickerRepository and ImageDownloader are factories, so each export or GIF view model gets a
     * new one.
     */
    private val dataModule = module {
        single { RemoteConfig.Companion.getInstance() }
        single { AppSettings.getInstance() }

        single {
            StickerDatabase.Companion.getDatabase(get<Context>())
        }
        single { StickerPacksRepository(get<StickerDatabase>().getStickerDao()) }
        factory { StickerRepository() }
        factory { ImageDownloader(get<Application>()) }
        viewModel { StickerPacksViewModel(get<Application>(), get<StickerPacksRepository>()) }

        viewModel { StickerExportViewModel(get<Application>(), get<StickerRepository>()) }

        viewModel { GifDownloadViewModel(get<Application>(), get<ImageDownloader>()) }

        viewModel { ServerConfigViewModel(get<Application>()) }
    }
}
