/*
 * Lets an activity pick a still image through the Matisse gallery after a storage permission
 * request, or animated media through a separate selection screen. Both routes report through one
 * callback with an isImage flag, the path or URI, and extras. register must run before the
 * activity starts, as the Activity Result API requires, and before requestPick; until then both
 * launchers are null and requestPick does nothing.
 */
package app.stickers.dialog

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.android.sticker.components.activity.AnimatedSelectionActivity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.ui.MatisseActivity

class StickerMediaPicker {

    private var permissionLauncher: ActivityResultLauncher<String>? = null
    private var selectionLauncher: ActivityResultLauncher<Intent>? = null
    fun requestPick(
        activity: ComponentActivity,
        isImage: Boolean,
    ) {
        if (isImage) {
            permissionLauncher?.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            selectionLauncher?.launch(
                Intent(activity, AnimatedSelectionActivity::class.java)
            )
        }
    }

    fun register(
        activity: ComponentActivity,
        callback: (isImage: Boolean, media: String, extra: Bundle) -> Unit,
    ) {
        val selectResult = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            val data = it.data ?: return@registerForActivityResult
            // Only the first selected path is forwarded; a result without data returns with no
            // callback.
            val result = Matisse.obtainPathResult(data)?.get(0) ?: return@registerForActivityResult
            callback.invoke(true, result, Bundle.EMPTY)
        }
        permissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            // A denied permission ends the flow with no callback.
            if (it) {
                // The chain only configures the picker; the screen is started through
                // selectResult, so its pick reaches the first launcher.
                Matisse.from(activity)
                    .choose(
                        setOf(
                            MimeType.PNG,
                            MimeType.JPEG,
                            MimeType.BMP,
                            MimeType.WEBP
                        ),
                        /* mediaTypeExclusive = */
                        true,
                    ).countable(true)
                    .imageEngine(GlideEngine())
                    .thumbnailScale(0.85f)
                selectResult.launch(
                    Intent(
                        activity,
                        MatisseActivity::class.java
                    )
                )
            }
        }
        selectionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            val data = it.data ?: return@registerForActivityResult
            // The chosen item's URI is passed as a string, and missing extras become an empty
            // Bundle.
            val image = data.data.toString()
            callback.invoke(false, image, data.extras ?: Bundle.EMPTY)
        }
    }
}
