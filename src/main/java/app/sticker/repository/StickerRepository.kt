/*
 * Turns a list of positioned layers into a WebP sticker file and reports progress through a
 * LiveData of loading, success or failure. If any layer is enabled, that layer is read as an
 * animated source: GifLoader decodes it frame by frame, the other layers are drawn over each
 * frame, and WebPEncoder writes the frames as a sequence. If no layer is enabled, every layer is
 * drawn once and saved as a single still WebP. Both paths draw each layer the same way and scale
 * the result to 512x512, and both deliver their result from a background thread with postValue.
 */
package app.sticker.repository

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.gif.GifLoader
import app.sticker.model.BitmapSticker
import app.sticker.model.FileSticker
import app.sticker.model.Placement
import app.state.Resource
import app.utils.decodeScaledBitmap
import app.utils.scaleBitmap
import app.webp.WebPEncoder
import com.android.sticker.data.model.Sticker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

class StickerRepository {

    private val mutableResult = MutableLiveData<Resource<Sticker>>()
    /**
     * Read-only view of mutableResult, so observers can watch the status but only this class can
     * change it.
     */
    val result: LiveData<Resource<Sticker>> = mutableResult

    /**
     * The layer list must not be empty, because layers[0] is read when no layer is enabled.
     */
    fun createSticker(id: String, width: Int, height: Int, layers: List<Placement>, output: File) {
        // setValue is only allowed on the main thread, so this call must come from there; the
        // background paths below use postValue instead.
        mutableResult.value = Resource.loading()

        // get first enabled layer, else the first one
        val mainSticker = layers.firstOrNull { p -> p.enabled } ?: layers[0]
        // get other stickers
        val stickers = layers.filter { p -> p != mainSticker }

        if (mainSticker.enabled) {
            // The enabled layer is cast to FileSticker, so an enabled layer of any other type
            // throws here.
            createStickerAsync(id, width, height, (mainSticker as FileSticker), stickers, output)
        } else {
            // render and create static Sticker
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    try {
                        // In the still path the full layers list is drawn, including the disabled
                        // first layer, and not just the filtered stickers list.
                        val ok = renderToWebP(width, height, layers, output)
                        // A still sticker is recorded with the flag false and a duration of 0.
                        mutableResult.postValue(if (ok) Resource.success(Sticker(id, output.absolutePath, false, "", output.length(), 0, System.currentTimeMillis())) else Resource.failure(Exception("create bitmap failure.")))
                    } catch (err: Exception) {
                        mutableResult.postValue(Resource.failure(err))
                    }
                }
            }
        }
    }

    @SuppressLint("LogNotTimber")
    private fun createStickerAsync(id: String, sourceWidth: Int, sourceHeight: Int, sourceSticker: FileSticker, placements: List<Placement>, output: File) {
        // create temp surface to render animated frame
        val surface = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(surface)

        // adjust quality base on image
        val sourceSize = sourceSticker.path.length()
        // Chooses the encoder quality from the source file's byte size; for example, a 6 MB source
        // gives 50 and a 12 MB source gives 10. A missing file has length 0 and gets 75.
        val quality =
            when {
                sourceSize > 10 * 1024 * 1024 -> {
                    // > 10MB
                    10
                }
                sourceSize > 5 * 1024 * 1024 -> {
                    // > 5MB
                    50
                }
                else -> {
                    // < 5MB
                    75
                }
            }

        val encoder = WebPEncoder.createSequence(output).withSize(512, 512).withQuality(quality.toFloat())
        // Each frame-info callback overwrites this, so the sticker stores the last delay reported.
        var duration = 0L
        // Where the frame in hand ends, in ms from the start: the encoder takes this timestamp.
        var timestamp = 0L
        GifLoader
            .open(sourceSticker.path)
            .withLoopCount(1)
            .withFrameInfoListener { _, _, _, delay, metadata ->
                // save duration for the sticker
                duration = delay

                // The metadata is attached before encoding starts.
                encoder.withMetadata(metadata).startEncoding()
            }
            .withFrameListener { _, _, frame, frameTimeMs ->
                // the frame's pixels replace the last frame's, transparent ones included
                surface.eraseColor(Color.TRANSPARENT)
                // scaling main image
                val mainImage = frame.scaleBitmap(sourceWidth, sourceHeight)

                // copy to temp surface
                // calculate matrix common transform value
                var m = Matrix()
                var w = mainImage.width / 2f
                var h = mainImage.height / 2f
                // Scaling and rotation are both about the image centre. Because the matrix is
                // applied through createBitmap, the new bitmap is the size of the transformed
                // bounds; for example, 100x100 scaled by 2 becomes 200x200, and a rotation grows
                // it further. Its top-left corner is then placed at x and y.
                m.postScale(sourceSticker.scale, sourceSticker.scale, w, h)
                m.postRotate(sourceSticker.rotation, w, h)
                val scaledImage = Bitmap.createBitmap(mainImage, 0, 0, mainImage.width, mainImage.height, m, true)
                canvas.drawBitmap(scaledImage, sourceSticker.x, sourceSticker.y, null)

                // draw the other layers on top
                for (p in placements) {
                    var layerBitmap: Bitmap? = null
                    if (p is FileSticker) {
                        // File layers are decoded again for every frame.
                        layerBitmap = p.path.decodeScaledBitmap(sourceWidth, sourceHeight)
                    } else if (p is BitmapSticker) {
                        layerBitmap = p.bitmap
                    }
                    // Layers that are neither FileSticker nor BitmapSticker, or that fail to
                    // decode, are skipped.
                    if (layerBitmap == null)
                        continue

                    // calculate matrix common transform value
                    m = Matrix()
                    w = layerBitmap.width / 2f
                    h = layerBitmap.height / 2f
                    m.postScale(p.scale, p.scale, w, h)
                    m.postRotate(p.rotation, w, h)
                    val transformedLayer = Bitmap.createBitmap(layerBitmap, 0, 0, layerBitmap.width, layerBitmap.height, m, true)
                    canvas.drawBitmap(transformedLayer, p.x, p.y, null)
                }

                // scale to webp resolution
                val outBmp = Bitmap.createScaledBitmap(surface, 512, 512, true)
                // Timestamps add up across frames; three frames of 100 ms are queued at 100, 200
                // and 300.
                timestamp += frameTimeMs
                encoder.enqueueFrame(outBmp, timestamp)
            }
            .withCompletionListener {
                // Encoding is stopped before the file size is checked.
                encoder.stopEncoding()

                // check file size
                if (output.length() > 0) {
                    mutableResult.postValue(Resource.success(Sticker(id, output.absolutePath, sourceSticker.enabled, "", output.length(), duration, System.currentTimeMillis())))
                } else {
                    mutableResult.postValue(Resource.failure(Exception("create failed.")))
                }
            }
            .start()
    }



    // slow, need to run in thread.
    fun renderToWebP(sourceWidth: Int, sourceHeight: Int, placements: List<Placement>, out: File): Boolean {
        // create surface
        val surface = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(surface)

        // Layers are drawn in list order, so each later layer covers the earlier ones.
        for (p in placements) {
            var layerBitmap: Bitmap? = null
            if (p is FileSticker) {
                layerBitmap = p.path.decodeScaledBitmap(sourceWidth, sourceHeight)
            } else if (p is BitmapSticker) {
                layerBitmap = p.bitmap
            }
            if (layerBitmap == null)
                continue

            // calculate matrix common transform value
            val m = Matrix()
            val w = layerBitmap.width / 2f
            val h = layerBitmap.height / 2f
            m.postScale(p.scale, p.scale, w, h)
            m.postRotate(p.rotation, w, h)
            val transformedLayer = Bitmap.createBitmap(layerBitmap, 0, 0, layerBitmap.width, layerBitmap.height, m, true)
            canvas.drawBitmap(transformedLayer, p.x, p.y, null)
        }

        // scale to webp resolution
        val outBmp = Bitmap.createScaledBitmap(surface, 512, 512, true)

        // use closes the stream even when compress returns early. WEBP_LOSSY is used from API 30
        // (Android 11) onward, and the older WEBP format below that; both use quality 70. The
        // Boolean returned by compress is passed back to the caller.
        FileOutputStream(out).use {
            // save image
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // Below android 11
                outBmp.compress(Bitmap.CompressFormat.WEBP, 70, it)
            } else {
                // Android 11 and up
                outBmp.compress(Bitmap.CompressFormat.WEBP_LOSSY, 70, it)
            }
        }
    }
}
