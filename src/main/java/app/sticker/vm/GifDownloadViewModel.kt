/*
 * Builds a cache file named after the GIF id and hands it, with the URL, to the downloader, whose
 * result is exposed for observers.
 */
package app.sticker.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.sticker.repository.ImageDownloader
import java.io.File

class GifDownloadViewModel(application: Application, private val repository: ImageDownloader) :
    AndroidViewModel(application) {

    val downloadResult = repository.result

    fun downloadGif(
        id: String,
        url: String,
    ) {
        val file = File(getApplication<Application>().externalCacheDir, "$id.gif")
        // Creates the cache folder only when it is missing.
        file.parentFile?.takeIf { !it.exists() }?.mkdirs()
        repository.download(url, file)
    }
}
