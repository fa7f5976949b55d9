/*
 * Drives the sticker editor from a gallery file to the saved sticker. It checks the still WebP
 * pixel by pixel against the editor's own cards, and the animated WebP by its RIFF chunks. open
 * builds the launch intent, runs the activity through setup and idles the main looper. save clicks
 * the save menu item and polls until the pack list is started with the sticker. drag sends a down,
 * move and up sequence to a view. Each test gets a newly started application, so Koin is stopped
 * afterwards, and the backend is started once for the class.
 */
package com.android.sticker.components.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.sticker.repository.StickerPacksRepository
import app.sticker.repository.int24
import app.sticker.repository.riffChunks
import app.sticker.repository.writeGif
import app.sticker.vm.waitUntil
import app.stickers.dialog.StickerDialogs
import com.android.sticker.MainApplication
import com.android.sticker.data.model.Sticker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import backend.BackendServer
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R
import java.io.File
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GraphicsTransformActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            BackendServer.shared()
        }
    }

    private val app = ApplicationProvider.getApplicationContext<MainApplication>()

    @After
    fun stop() = stopKoin()

    /**
     * The tests pass graphics type 1 for a still image and 2 for a GIF. extra_data carries the
     * file path.
     */
    private fun open(type: Int, file: File) = Robolectric.buildActivity(
        GraphicsTransformActivity::class.java,
        Intent(app, GraphicsTransformActivity::class.java)
            .putExtra("extra_from", "gallery").putExtra("extra_graphics_type", type)
            .putExtra("extra_data_type", 1).putExtra("extra_data", file.path)
    ).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /** Saves and waits for the sticker handed to the pack list. */
    private fun save(activity: GraphicsTransformActivity): Sticker {
        shadowOf(activity).clickMenuItem(R.id.sticker_save)
        // The loop polls for up to 60 s and idles the main looper each round, so the export's
        // callbacks can run.
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity removes the intent it returns, so each started activity is seen
            // only once.
            val next = shadowOf(activity).nextStartedActivity
            if (next != null) {
                assertEquals(StickerPackListSimpleActivity::class.java.name, next.component!!.className)
                return next.getParcelableExtra("extra_sticker")!!
            }
            Thread.sleep(20)
        }
        throw AssertionError("no sticker")
    }

    private fun drag(view: View, toX: Float, toY: Float) {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        val t = SystemClock.uptimeMillis()
        for ((action, x, y) in listOf(
            Triple(MotionEvent.ACTION_DOWN, at[0] + 5f, at[1] + 5f),
            Triple(MotionEvent.ACTION_MOVE, toX, toY),
            Triple(MotionEvent.ACTION_UP, toX, toY))) {
            // Coordinates are passed as screen positions. The DOWN lands 5px inside the view's
            // top-left corner, and the MOVE and UP land at the target.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun wideImageWithPictureWatermarksSavesTheEditorCardAt512() {
        // 600x400, blue with a white circle (radius 160) in the middle.
        val image = File(app.cacheDir, "photo.png")
        val source = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.BLUE)
            Canvas(this).drawCircle(300f, 200f, 160f, Paint().apply { color = Color.WHITE })
        }
        image.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = open(1, image)
        val pictures = activity.findViewById<RecyclerView>(R.id.graphics_decoration_picture_watermarks)
        val layers = activity.findViewById<FrameLayout>(R.id.graphics_decoration_card)
        // Two picture layers, the first dropped on the delete zone.
        pictures.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val delete = Rect().also { activity.findViewById<View>(R.id.graphics_decorations_delete).getGlobalVisibleRect(it) }
        // The layer added from picture position 2 is dropped on the centre of the delete zone's
        // visible rect, which must leave the card empty.
        drag(layers.getChildAt(0), delete.exactCenterX(), delete.exactCenterY())
        assertEquals(0, layers.childCount)
        // Position 1 then adds the layer that stays on the card.
        pictures.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The editor's cards as drawn, once the picture is shown, scaled to the sticker's size.
        val master = activity.findViewById<FrameLayout>(R.id.graphics_master_card)
        val shown = activity.findViewById<ImageView>(R.id.graphics_master)
        // The picture loads in the background, so the cards are drawn only once the ImageView has
        // a drawable.
        waitUntil { shown.drawable != null }
        val card = Bitmap.createBitmap(master.width, master.height, Bitmap.Config.ARGB_8888)
        // The master card is drawn first and the layers on top of it. The result is scaled to
        // 512x512 so it can be compared point by point with the export.
        Canvas(card).also { master.draw(it); layers.draw(it) }
        val editor = Bitmap.createScaledBitmap(card, 512, 512, true)

        val sticker = save(activity)

        val webp = BitmapFactory.decodeFile(sticker.path)
        assertEquals(512, webp.width)
        assertEquals(512, webp.height)
        // In both, the circle is centred and round: white at 110 from the centre each way, blue at
        // 240; the watermark (watermark_picture_1, red) covers the middle.
        val white = listOf(146 to 256, 366 to 256, 256 to 146, 256 to 366)
        // The centre is 256. 146 and 366 are 256 ∓ 110, and 16 and 496 are 256 ∓ 240.
        val blue = listOf(16 to 256, 496 to 256, 256 to 16, 256 to 496)
        // Each channel may differ by less than 60, which allows for blur from scaling and
        // compression.
        val near = { pixel: Int, expected: Int ->
            listOf(Color::alpha, Color::red, Color::green, Color::blue).all { abs(it(pixel) - it(expected)) < 60 }
        }
        for ((points, expected) in listOf(white to Color.WHITE, blue to Color.BLUE, listOf(256 to 256) to Color.RED)) {
            for ((x, y) in points) {
                assertTrue("sticker ($x, $y)", near(webp.getPixel(x, y), expected))
                assertTrue("editor ($x, $y)", near(editor.getPixel(x, y), expected))
            }
        }

        // The pack list cancelled, leaving the editor deletes the export.
        shadowOf(activity).receiveResult(Intent(activity, StickerPackListSimpleActivity::class.java), Activity.RESULT_CANCELED, null)
        // After the pack list returns RESULT_CANCELED, leaving the editor must delete the exported
        // file.
        activity.onBackPressed()
        assertTrue(!File(sticker.path).exists())
    }

    @Test
    fun gifSavesAnAnimatedStickerWithItsFramesAndDelays() {
        val gif = File(app.cacheDir, "anim.gif")
        // The test expects the delays 10, 20 and 30 to come out as 100, 200 and 300 ms, ten times
        // the given values, as with GIF's hundredths of a second. Their sum, 600, is the sticker's
        // duration.
        writeGif(gif, listOf(Color.RED to 10, Color.GREEN to 20, Color.BLUE to 30))

        val sticker = save(open(2, gif))

        assertTrue(sticker.animated)
        assertEquals(600L, sticker.duration)
        val chunks = riffChunks(File(sticker.path).readBytes())
        val vp8x = chunks.first { it.first == "VP8X" }.second
        // The VP8X payload stores canvas width and height minus one as 24-bit values at offsets 4
        // and 7, so 511 + 1 = 512.
        assertEquals(512, 1 + int24(vp8x, 4))
        assertEquals(512, 1 + int24(vp8x, 7))
        // Each frame's duration sits at bytes 12-14 of its ANMF chunk.
        assertEquals(listOf(100, 200, 300), chunks.filter { it.first == "ANMF" }.map { int24(it.second, 12) })
        // The centre of the first decoded frame must be red, the colour of the first GIF frame.
        assertTrue(Color.red(BitmapFactory.decodeFile(sticker.path).getPixel(256, 256)) > 180)

        // In a pack, its details tile draws the first frame through Fresco's animated decoder.
        val pack = packWithStickers(app, 0)
        // The sticker is added through the repository from the application's Koin graph, the same
        // one the details screen uses.
        runBlocking { GlobalContext.get().get<StickerPacksRepository>().addStickerToPack(app, sticker, pack.packInfo.id) }
        val details = Robolectric.buildActivity(StickerPackDetailsActivity::class.java,
            Intent(app, StickerPackDetailsActivity::class.java).putExtra("extra_sticker_pack_id", pack.packInfo.id)).setup().get()
        // The lambda reads 0 until the tile is bound and laid out, so waitUntil keeps polling
        // until Fresco's decoded frame is drawn.
        val red = { firstTileCentre(details)?.let(Color::red) ?: 0 }
        waitUntil { red() > 180 }
    }

    @Test
    fun loadingShownTwiceIsClosedByOneDismiss() {
        val image = File(app.cacheDir, "plain.png")
        image.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = open(1, image)
        repeat(2) { StickerDialogs.showLoadingResource(activity, R.string.sticker_transforming) }
        StickerDialogs.dismissLoading()
        // Two shows followed by one dismiss must leave no loading dialog still showing.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }
}
