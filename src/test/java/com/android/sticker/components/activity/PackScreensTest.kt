/*
 * UI tests of the pack screens: creation, the picker that receives a saved sticker, details, info
 * edition and sticker edition. They run on the application's real Koin graph and database.
 * packWithStickers seeds a pack through the repository, and firstTileCentre renders a tile of the
 * details grid to read its colour. After each test the database singleton is dropped and Koin is
 * stopped, so the next application start builds a fresh database and can start Koin again.
 */
package com.android.sticker.components.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.sticker.repository.StickerPacksRepository
import backend.BackendServer
import com.android.sticker.data.local.StickerDatabase
import com.android.sticker.data.model.StickerPack
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import app.sticker.vm.resetStickerDatabase
import app.sticker.vm.stickerFile
import app.sticker.vm.waitUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R
import java.io.File
import java.time.Duration

/** A pack made through the app's repository, with [count] sticker files in it. */
fun packWithStickers(app: Application, count: Int): StickerPack = runBlocking {
    val repository = GlobalContext.get().get<StickerPacksRepository>()
    val dao = GlobalContext.get().get<StickerDatabase>().getStickerDao()
    repository.createStickerPackInfo("Cats", "Felix", "", false)
    // single() requires exactly one pack, so the helper expects an empty database and can run only
    // once per test.
    val id = dao.getAllPacks().single().packInfo.id
    // Stickers get the ids s0, s1 and so on, a colour that changes with the index, and createTS
    // equal to the index.
    repeat(count) { repository.addStickerToPack(app, stickerFile(app, "s$it", 0xFF2E7D32.toInt() + it, it.toLong()), id) }
    // The pack is read again so that it includes the stickers just added.
    dao.getPack(id)!!
}

/** The centre pixel of the first sticker tile (after the add tile) in a pack's details grid, once drawn. */
fun firstTileCentre(details: Activity): Int? {
    val grid = details.findViewById<RecyclerView>(R.id.sticker_pack_content)
    val view = grid.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.sticker_image)
    // The function returns null until the holder is bound and laid out, so callers poll it.
    if (view == null || view.width == 0) return null
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    // Fresco fades an image in over 300 ms from its first draw.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    // The first draw starts the fade. Clearing the bitmap before drawing again keeps half-faded
    // pixels out of the result.
    bitmap.eraseColor(0)
    view.draw(Canvas(bitmap))
    return bitmap.getPixel(view.width / 2, view.height / 2)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PackScreensTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            BackendServer.shared()
        }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter looks up the Koin graph on each use, because the graph is replaced between tests.
     */
    private val dao get() = GlobalContext.get().get<StickerDatabase>().getStickerDao()

    @After
    fun stopApp() {
        resetStickerDatabase(app)
        stopKoin()
    }

    /**
     * setClass points the given intent at cls before the activity is built and run through setup.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent) =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup()

    @Test
    fun creationChecksLengthsAndStoresThePack() {
        val activity = open(StickerPackCreationActivity::class.java, Intent()).get()
        activity.findViewById<EditText>(R.id.sticker_pack_name).setText("ab")
        activity.findViewById<EditText>(R.id.sticker_pack_publisher).setText("Felix")
        shadowOf(activity).clickMenuItem(R.id.sticker_pack_create)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // "ab" is one character short of 3, so the toast shows the name message formatted with 3
        // and 128.
        assertEquals(app.getString(R.string.sticker_pack_name_invalid, 3, 128), ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.sticker_pack_name).setText("Cats")
        activity.findViewById<EditText>(R.id.sticker_pack_publisher).setText("Fel")
        shadowOf(activity).clickMenuItem(R.id.sticker_pack_create)
        // The latest toast is already non-null from the first attempt, so the test waits for the
        // count to reach 2.
        waitUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals(app.getString(R.string.sticker_pack_author_name_invalid, 4, 128), ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.sticker_pack_publisher).setText("Felix")
        shadowOf(activity).clickMenuItem(R.id.sticker_pack_create)
        // A valid name and author store the pack and finish the screen.
        waitUntil { activity.isFinishing }
        val info = dao.getAllPacks().single().packInfo
        assertEquals("Cats" to "Felix", info.name to info.publisher)
    }

    @Test
    fun savedStickerGoesToThePackChosenInTheList() {
        val pack = packWithStickers(app, 0)
        val sticker = stickerFile(app, "new", 0xFFFF6F00.toInt(), 9L)
        val controller = open(StickerPackListSimpleActivity::class.java, Intent().putExtra("extra_sticker", sticker))
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.sticker_pack_list)
        // The pack loads in the background. Laying the list out afterwards makes its first holder
        // available.
        waitUntil { list.adapter!!.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)

        activity.findViewById<View>(R.id.sticker_new_pack).performClick()
        val create = shadowOf(activity).nextStartedActivity
        assertEquals(StickerPackCreationActivity::class.java.name, create.component!!.className)
        // The default of true makes this check fail if the "animated" extra is missing.
        assertFalse(create.getBooleanExtra("animated", true))

        // Picking the pack adds the sticker to it, sets RESULT_OK and finishes the picker.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { dao.getPack(pack.packInfo.id)!!.stickers.isNotEmpty() }
        assertEquals("new", dao.getPack(pack.packInfo.id)!!.stickers.single().id)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun detailsShowStickersSetCoverAndDelete() {
        val pack = packWithStickers(app, 3)
        val controller = open(StickerPackDetailsActivity::class.java,
            Intent().putExtra("extra_sticker_pack_id", pack.packInfo.id))
        val activity = controller.get()
        val grid = activity.findViewById<RecyclerView>(R.id.sticker_pack_content)
        // There are 4 items: the add tile plus the 3 stickers.
        waitUntil { grid.adapter!!.itemCount == 4 }
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)

        // The cover file is deleted first, so it exists again only if the set-cover action wrote
        // it.
        File(pack.packInfo.cover).delete()
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_set_cover).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.sticker_pack_cover_setup_success) }
        assertTrue(File(pack.packInfo.cover).exists())

        shadowOf(activity).clickMenuItem(R.id.sticker_more)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sticker_pack_info_edit).performClick()
        val info = shadowOf(activity).nextStartedActivity
        assertEquals(StickerPackInfoEditionActivity::class.java.name, info.component!!.className)
        // The info edition screen receives the whole pack as a parcelable, and its id must match.
        assertEquals(pack.packInfo.id, info.getParcelableExtra<StickerPack>("extra_sticker_pack")!!.packInfo.id)

        shadowOf(activity).clickMenuItem(R.id.sticker_more)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sticker_pack_delete).performClick()
        waitUntil { activity.isFinishing }
        // Deleting from the menu removes the pack row and its sticker files, then finishes the
        // screen.
        assertNull(dao.getPack(pack.packInfo.id))
        assertFalse(File(pack.stickers[0].path).exists())
    }

    @Test
    fun infoEditionStoresNameAndEditionRemovesStickers() {
        val pack = packWithStickers(app, 3)
        val info = open(StickerPackInfoEditionActivity::class.java, Intent().putExtra("extra_sticker_pack", pack)).get()
        info.findViewById<EditText>(R.id.sticker_pack_name).setText("Dogs")
        shadowOf(info).clickMenuItem(R.id.sticker_save)
        waitUntil { info.isFinishing }
        // Only the name changed, so the publisher keeps the value it was seeded with.
        assertEquals("Dogs" to "Felix", dao.getPack(pack.packInfo.id)!!.packInfo.let { it.name to it.publisher })

        val edition = open(StickerPackEditionActivity::class.java, Intent().putExtra("extra_sticker_pack", pack)).get()
        val list = edition.findViewById<RecyclerView>(R.id.sticker_pack_edition_list)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val removed = pack.stickers[0]
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.sticker_delete).performClick()
        // Deleting the first row takes the list from 3 to 2.
        waitUntil { list.adapter!!.itemCount == 2 }
        shadowOf(edition).clickMenuItem(R.id.sticker_save)
        waitUntil { edition.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edition).resultCode)
        // Saving must store the remaining stickers and delete the removed sticker's file.
        assertEquals(pack.stickers.drop(1).map { it.id }.toSet(), dao.getPack(pack.packInfo.id)!!.stickers.map { it.id }.toSet())
        assertFalse(File(removed.path).exists())
    }
}
