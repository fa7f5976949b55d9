/*
 * Renders stickers through StickerExportViewModel and checks the files it writes. A photo with two
 * overlays becomes a 512×512 WebP in the app's Pictures folder, the scaling helpers keep the
 * aspect ratio when the width is 0, and the animated encoder emits full-canvas key frames. export
 * starts a job and polls the view model's LiveData. riffChunks and int24 read WebP chunks from raw
 * bytes, and writeGif builds GIFs with ImageIO.
 */
package app.sticker.repository

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.state.Resource
import app.sticker.model.BitmapSticker
import app.sticker.model.FileSticker
import app.sticker.model.Placement
import app.sticker.vm.StickerExportViewModel
import app.utils.decodeScaledBitmap
import app.utils.scaleBitmap
import app.webp.WebPEncoder
import com.android.sticker.data.model.Sticker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageTypeSpecifier
import javax.imageio.metadata.IIOMetadataNode
import java.awt.image.BufferedImage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerExportTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One view model serves every export in a test; export reads its sticker LiveData for the
     * result.
     */
    private val model = StickerExportViewModel(app, StickerRepository())

    private fun export(id: String, size: Int, layers: List<Placement>): Sticker {
        // The same size is passed as width and height.
        model.exportSticker(id, size, size, layers)
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            // Values posted to the main thread are delivered only when its looper is idled.
            shadowOf(Looper.getMainLooper()).idle()
            // Success returns the sticker and Failure rethrows its exception as the cause; any
            // other state means the job is still running.
            when (val result = model.sticker.value) {
                is Resource.Success -> return result.value
                is Resource.Failure -> throw AssertionError(result.exception)
                else -> Thread.sleep(20)
            }
        }
        throw AssertionError("no export")
    }

    private fun Bitmap.isNear(x: Int, y: Int, color: Int): Boolean {
        val p = getPixel(x, y)
        // Each colour channel must be within 40 of the target; alpha is ignored, and the tolerance
        // absorbs lossy compression.
        return Math.abs(Color.red(p) - Color.red(color)) < 40 && Math.abs(Color.green(p) - Color.green(color)) < 40 &&
            Math.abs(Color.blue(p) - Color.blue(color)) < 40
    }

    @Test
    fun imageWithPictureAndTextWatermarksBecomesA512WebP() {
        val image = File(app.cacheDir, "photo.png")
        val source = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        image.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val picture = BitmapSticker(BitmapFactory.decodeResource(app.resources, R.drawable.watermark_picture_1))
            .apply { x = 20f; y = 20f }
        val label = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        // The 100×40 label placed at (150, 200) has its centre at (200, 220).
        val text = BitmapSticker(label).apply { x = 150f; y = 200f }

        val sticker = export("static", 300, listOf(FileSticker(image, false), picture, text))

        val out = File(sticker.path)
        assertEquals(File(app.getExternalFilesDir("Pictures"), "static.webp"), out)
        // A WebP file starts with the RIFF signature.
        assertEquals("RIFF", String(out.readBytes(), 0, 4))
        // The sticker's size is the file's length in bytes.
        assertEquals(out.length(), sticker.size)
        val webp = BitmapFactory.decodeFile(out.path)
        assertEquals(512, webp.width)
        assertEquals(512, webp.height)
        // 300 px of the card are 512 in the sticker: the picture's centre (68, 68), the label's
        // (200, 220), and the photo around them.
        assertTrue(webp.isNear(116, 116, 0xFFE53935.toInt()))
        // The scale is 512/300 ≈ 1.707: the label centre (200, 220) maps to (341, 375), the
        // picture's (68, 68) to 116, and (427, 102) comes from (250, 60), a point clear of both
        // overlays.
        assertTrue(webp.isNear(341, 375, Color.GREEN))
        assertTrue(webp.isNear(427, 102, Color.BLUE))
    }

    @Test
    fun aZeroWidthFollowsTheRequestedHeight() {
        val image = File(app.cacheDir, "wide.png")
        val source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
        image.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // 300×200 at height 100 gives width 100 × 300 / 200 = 150, for both the decoder and the
        // bitmap scaler.
        assertEquals(150 to 100, image.decodeScaledBitmap(0, 100).let { it.width to it.height })
        assertEquals(150 to 100, source.scaleBitmap(0, 100).let { it.width to it.height })
    }

    @Test
    fun animatedWebPHasItsKeyFrames() {
        val out = File(app.cacheDir, "dot.webp")
        // Calls run in this order: size, startEncoding, frames, stopEncoding; the file is read
        // only after stopEncoding.
        val encoder = WebPEncoder.createSequence(out).withSize(64, 64)
        encoder.startEncoding()
        // A dot moving over white: each frame differs from the one before only around the dot.
        for (i in 0 until 10) {
            val frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            // A 4×4 square in the default black paint moves 6 px right each frame, from x 0 to x
            // 54 at frame 9.
            Canvas(frame).drawRect(i * 6f, 30f, i * 6f + 4, 34f, Paint())
            // Timestamps grow by 100 ms per frame, from 100 to 1000.
            encoder.enqueueFrame(frame, (i + 1) * 100L)
        }
        encoder.stopEncoding()

        // Lossy key frames (the whole canvas) come at most 5 frames apart.
        val widths = riffChunks(out.readBytes()).filter { it.first == "ANMF" }.map { 1 + int24(it.second, 6) }
        // In an ANMF payload, bytes 6 to 8 hold the frame width minus one, so 1 + int24 gives the
        // width. Dropping the first frame means only a later full-width frame passes, and on
        // failure the message lists every width.
        assertTrue(widths.toString(), widths.drop(1).contains(64))
    }
}

/**
 * Unsigned little-endian 24-bit value; "and 255" removes the sign extension of each byte. Bytes
 * 0x3F, 0x00, 0x00 give 63, the width field of a 64-px frame.
 */
fun int24(b: ByteArray, at: Int) =
    (b[at].toInt() and 255) or ((b[at + 1].toInt() and 255) shl 8) or ((b[at + 2].toInt() and 255) shl 16)

fun riffChunks(file: ByteArray): List<Pair<String, ByteArray>> {
    val chunks = ArrayList<Pair<String, ByteArray>>()
    val buffer = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN)
    // The first 12 bytes are the RIFF header ("RIFF", file size, form type), so the chunks start
    // after it.
    var at = 12
    // Stops when fewer than 8 bytes remain for a chunk header.
    while (at + 8 <= file.size) {
        // Little-endian payload size from bytes 4 to 7 of the chunk header.
        val size = buffer.getInt(at + 4)
        chunks.add(String(file, at, 4) to file.copyOfRange(at + 8, at + 8 + size))
        // An odd payload is followed by one padding byte: a size of 5 moves on 8 + 5 + 1 = 14
        // bytes.
        at += 8 + size + (size and 1)
    }
    return chunks
}

/** A GIF of solid 64×64 frames, each with its delay in hundredths of a second. */
fun writeGif(file: File, frames: List<Pair<Int, Int>>) {
    // The first GIF writer ImageIO offers; next() throws if there is none.
    val writer = ImageIO.getImageWritersByFormatName("gif").next()
    val bytes = ByteArrayOutputStream()
    ImageIO.createImageOutputStream(bytes).use { stream ->
        writer.output = stream
        writer.prepareWriteSequence(null)
        for ((color, delay) in frames) {
            val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
            // "color and 0xFFFFFF" drops the alpha byte, since the image is TYPE_INT_RGB.
            image.graphics.apply { this.color = java.awt.Color(color and 0xFFFFFF); fillRect(0, 0, 64, 64) }
            val metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null)
            // Each frame's metadata is edited as the native GIF tree, then written back with
            // setFromTree.
            val root = metadata.getAsTree("javax_imageio_gif_image_1.0") as IIOMetadataNode
            val control = root.getElementsByTagName("GraphicControlExtension").item(0) as IIOMetadataNode
            // delayTime counts hundredths of a second; disposalMethod none leaves each frame in
            // place under the next.
            control.setAttribute("delayTime", delay.toString())
            control.setAttribute("disposalMethod", "none")
            metadata.setFromTree("javax_imageio_gif_image_1.0", root)
            writer.writeToSequence(IIOImage(image, null, metadata), null)
        }
        writer.endWriteSequence()
    }
    // The bytes are collected in memory and reach the file only after the sequence has ended.
    file.writeBytes(bytes.toByteArray())
}
