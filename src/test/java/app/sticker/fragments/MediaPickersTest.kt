/*
 * Drives the GIF and gallery pickers as a user would, against the shared backend. The selection
 * screen's pager holds download fragments, Tenor at position 0 and Giphy at 1, each with a search
 * field, a result list, an empty view and an error view. Tests switch pages, type searches and
 * click items, then wait, idling the main looper, until the lists or the screen's state change.
 * The last two tests go through the type sheet and StickerMediaPicker on a small host screen, feed
 * the picker's result back, and check what the host's callback receives.
 */
package app.sticker.fragments

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.stickers.dialog.StickerDialogs
import app.stickers.dialog.StickerMediaPicker
import com.android.sticker.MainApplication
import com.android.sticker.components.activity.AnimatedSelectionActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zhihu.matisse.ui.MatisseActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

/** The GIF picker (Tenor and Giphy tabs, the download) and the gallery picker, on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class MediaPickersTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** A screen that opens the pickers as the app's screens do: the type sheet, then StickerMediaPicker. */
    class Host : AppCompatActivity() {
        // Created with the activity, so each Host has its own picker.
        val picker = StickerMediaPicker()
        // Null until the callback runs; then it holds whether an image was picked, the file path
        // and the result extras.
        var picked: Triple<Boolean, String, Bundle>? = null
        override fun onCreate(savedInstanceState: Bundle?) {
            // Set before super.onCreate so the theme applies to the window and the AppCompat views
            // that follow.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            // Registered during onCreate, so the callback exists before any pick is requested.
            picker.register(this) { image, path, extras -> picked = Triple(image, path, extras) }
        }
    }

    @Before
    fun setUp() {
        backend.BackendServer.shared()
    }

    @After
    fun tearDown() {
        // The load-more test points the server's GIF folder elsewhere through this property;
        // clearing it keeps the next test on the default files.
        System.clearProperty("backend.gifs")
        // MainApplication starts Koin anew for the next test.
        stopKoin()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Up to 200 tries 25 ms apart, about five seconds; each try first runs what is queued on
        // the main looper, so responses posted there reach the views.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        // Reached only when the condition never held; the message names what was awaited.
        throw AssertionError("timed out waiting for $what")
    }

    private fun openPicker() = Robolectric.buildActivity(AnimatedSelectionActivity::class.java).setup().get()

    private fun page(activity: AnimatedSelectionActivity, position: Int): View {
        // ViewPager2 creates page fragments as they are needed, so the fragment for a position may
        // appear only after the switch.
        activity.findViewById<ViewPager2>(R.id.sticker_animated_selection_content).currentItem = position
        val pages = { activity.supportFragmentManager.fragments.filterIsInstance<BaseDownloadFragment>() }
        // Assumes the fragment manager lists the pages in pager order, so position indexes the
        // list directly.
        waitFor("page $position") { pages().size > position }
        return pages()[position].requireView()
    }

    private fun search(page: View, query: String) {
        val field = page.findViewById<EditText>(R.id.sticker_search)
        // The text alone starts no search; the editor action below sends what the keyboard's
        // search key would.
        field.setText(query)
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * The cast exposes the adapter's current list; ids are file names without ".gif", as
     * cat-01.gif giving cat-01 shows.
     */
    private fun tenorIds(list: RecyclerView) =
        (list.adapter as app.sticker.adapters.TenorResultAdapter).currentList.map { it.id }

    @Test
    fun tenorTabShowsTrendingThenSearchResultsAndTheEmptyView() {
        val tenor = page(openPicker(), 0)
        val list = tenor.findViewById<RecyclerView>(R.id.sticker_tenor_content)
        // Trending returns all three files in name order.
        waitFor("trending") { tenorIds(list) == listOf("cat-dance", "dog-run", "happy-cat") }
        assertEquals(View.VISIBLE, list.visibility)
        // The trending list has ended; a new search still runs.
        search(tenor, "cat")
        // "cat" keeps only the ids that contain it, dropping dog-run.
        waitFor("search") { tenorIds(list) == listOf("cat-dance", "happy-cat") }
        search(tenor, "nothing")
        waitFor("empty view") { tenor.findViewById<View>(R.id.sticker_tenor_empty).visibility == View.VISIBLE }
        // The empty view replaces the list, which becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.visibility)
        // Clear brings trending back; the same word searched again runs anew.
        tenor.findViewById<View>(R.id.sticker_search_clear).performClick()
        waitFor("trending again") { list.visibility == View.VISIBLE }
        // The same word as the last search must run again after the clear and bring the empty view
        // back.
        search(tenor, "nothing")
        waitFor("empty view again") { tenor.findViewById<View>(R.id.sticker_tenor_empty).visibility == View.VISIBLE }
    }

    @Test
    fun tenorTabLoadsMoreAtTheEndAndRetriesFromTheErrorView() {
        // The folder named by the property holds a gifs subfolder, the same layout as
        // stubs/server/backend/gifs. Its 35 copies are named cat-01 to cat-35, so name order
        // equals number order.
        val folder = File(app.cacheDir, "many/gifs").apply { mkdirs() }
        // Path relative to the working directory of the test run.
        val gif = File("stubs/server/backend/gifs/gifs/cat-dance.gif").readBytes()
        (1..35).forEach { File(folder, "cat-%02d.gif".format(it)).writeBytes(gif) }
        // A folder that does not exist makes the first load fail, so the error view shows.
        System.setProperty("backend.gifs", File(app.cacheDir, "none").path)
        val tenor = page(openPicker(), 0)
        val error = tenor.findViewById<View>(R.id.sticker_tenor_error)
        waitFor("error view") { error.visibility == View.VISIBLE }
        // Points at cacheDir/many, the parent of the filled gifs folder, before the retry click.
        System.setProperty("backend.gifs", folder.parent!!)
        error.performClick()
        val list = tenor.findViewById<RecyclerView>(R.id.sticker_tenor_content)
        // The first page holds 30 of the 35 results.
        waitFor("first page") { tenorIds(list).size == 30 }
        // Position 29 is the last loaded item; reaching it asks for the next page, which brings
        // the remaining 5.
        list.scrollToPosition(29)
        waitFor("next page") { tenorIds(list).size == 35 }
        assertEquals((1..35).map { "cat-%02d".format(it) }, tenorIds(list))
    }

    @Test
    fun pickerTabsComeBackAfterTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(AnimatedSelectionActivity::class.java).setup()
        // recreate restores the pager's fragments; the Tenor tab must still load trending
        // afterwards.
        page(controller.get(), 1)
        controller.recreate()
        val tenor = page(controller.get(), 0)
        val list = tenor.findViewById<RecyclerView>(R.id.sticker_tenor_content)
        waitFor("trending") { tenorIds(list).size == 3 }
    }

    @Test
    fun giphyTabSwitchesMediaTypeAndDownloadsTheTappedGif() {
        val picker = openPicker()
        val giphy = page(picker, 1)
        // The Giphy content view wraps a grid whose first child is the result list.
        val grid = giphy.findViewById<ViewGroup>(R.id.sticker_giphy_content).getChildAt(0) as ViewGroup
        val list = grid.getChildAt(0) as RecyclerView
        waitFor("trending gifs") { list.adapter!!.itemCount == 3 }
        giphy.findViewById<View>(R.id.sticker_giphy_sticker).performClick()
        // The sticker toggle loads trending stickers, two of them against three GIFs.
        waitFor("trending stickers") { list.adapter!!.itemCount == 2 }
        // Back to a toggle before the checked one: the search asks for GIFs, not stickers.
        giphy.findViewById<View>(R.id.sticker_giphy_gif).performClick()
        search(giphy, "cat")
        waitFor("searched gifs") { list.findViewHolderForAdapterPosition(1) != null }
        assertEquals(2, list.adapter!!.itemCount)
        // Position 1 of the "cat" search is happy-cat, whose bytes the result file must match.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The download ends by finishing the screen with a result, so isFinishing marks its end.
        waitFor("download") { picker.isFinishing }
        val result = shadowOf(picker).resultIntent
        assertEquals("giphy", result.getStringExtra("extra_from"))
        assertTrue(File(result.data!!.path!!).readBytes()
            .contentEquals(File("stubs/server/backend/gifs/gifs/happy-cat.gif").readBytes()))
    }

    @Test
    fun animatedPickFromTheTypeSheetReturnsTheDownloadedGif() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // The sheet reports -1 for the animated choice and -2 for image, as the last test uses;
        // only then does the host request an animated pick.
        StickerDialogs.showChooseTypeDialog(host) { if (it == -1) host.picker.requestPick(host, false) }
        (ShadowDialog.getLatestDialog() as BottomSheetDialog)
            .findViewById<View>(R.id.sticker_choose_type_animated)!!.performClick()
        val launch = shadowOf(host).nextStartedActivityForResult
        // Robolectric records the launch but does not start it, so the test builds the picker
        // itself from that intent.
        assertEquals(AnimatedSelectionActivity::class.java.name, launch.intent.component!!.className)

        val picker = Robolectric.buildActivity(AnimatedSelectionActivity::class.java, launch.intent).setup().get()
        val list = page(picker, 0).findViewById<RecyclerView>(R.id.sticker_tenor_content)
        waitFor("trending") { list.findViewHolderForAdapterPosition(1) != null }
        // Position 1 of trending is dog-run.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor("download") { picker.isFinishing }
        val result = shadowOf(picker)
        assertEquals(Activity.RESULT_OK, result.resultCode)

        // Delivers the picker's code and data to the host as the system would, which runs the
        // registered callback.
        shadowOf(host).receiveResult(launch.intent, result.resultCode, result.resultIntent)
        val (image, path, extras) = host.picked!!
        // false here, matching the false passed to requestPick for an animated pick.
        assertEquals(false, image)
        assertEquals("tenor", extras.getString("extra_from"))
        assertTrue(File(path).readBytes().contentEquals(File("stubs/server/backend/gifs/gifs/dog-run.gif").readBytes()))
    }

    @Test
    fun galleryPickReturnsTheImagePath() {
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Only names and places matter: beach.png is listed and notes.txt is not, so the list
        // holds one item.
        val image = File(pictures, "beach.png").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1)) }
        File(pictures, "notes.txt").writeBytes(byteArrayOf(1))
        // Granted before the pick so the gallery can read shared storage.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        StickerDialogs.showChooseTypeDialog(host) { if (it == -2) host.picker.requestPick(host, true) }
        (ShadowDialog.getLatestDialog() as BottomSheetDialog)
            .findViewById<View>(R.id.sticker_choose_type_image)!!.performClick()
        // Runs the tasks queued by the click before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val launch = shadowOf(host).nextStartedActivityForResult
        assertEquals(MatisseActivity::class.java.name, launch.intent.component!!.className)

        val gallery = Robolectric.buildActivity(MatisseActivity::class.java, launch.intent).setup().get()
        // The gallery screen's content is a plain ListView.
        val list = gallery.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        assertEquals(1, list.adapter.count)
        list.performItemClick(null, 0, 0)
        shadowOf(host).receiveResult(launch.intent, shadowOf(gallery).resultCode, shadowOf(gallery).resultIntent)
        // Bundle does not override equals, so this holds only if the extras passed are the
        // Bundle.EMPTY object itself.
        assertEquals(Triple(true, image.absolutePath, Bundle.EMPTY), host.picked)
    }
}
