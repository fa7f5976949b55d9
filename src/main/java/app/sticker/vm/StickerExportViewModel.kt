/*
 * Renders layered placements into a WebP file named by id in the app's external pictures folder
 * through the repository, and deletes that same file on request; sticker exposes the repository's
 * result.
 */
package app.sticker.vm

import android.app.Application
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import app.sticker.model.Placement
import app.sticker.repository.StickerRepository
import java.io.File

class StickerExportViewModel(application: Application, private val repository: StickerRepository) :
    AndroidViewModel(application) {

    val sticker = repository.result

    fun exportSticker(
        id: String,
        width: Int,
        height: Int,
        layers: List<Placement>,
    ) {
        val file = File(
            getApplication<Application>().getExternalFilesDir(
                Environment.DIRECTORY_PICTURES
            ), "$id.webp"
        )
        // Makes the pictures folder only if it does not exist yet.
        file.parentFile?.takeIf { !it.exists() }?.mkdirs()
        repository.createSticker(id, width, height, layers, file)
    }

    fun deleteExport(
        id: String,
    ) {
        val file = File(
            getApplication<Application>().getExternalFilesDir(
                Environment.DIRECTORY_PICTURES
            ), "$id.webp"
        )
        // The Boolean result is ignored, so a missing file is skipped without any signal.
        file.delete()
    }
}
