/*
 * Launches the app the way the launcher does and checks the home screen. It covers the empty card
 * against stored packs and a row tap opening pack details whose grid draws the sticker's pixels.
 * It also covers the adapter's mapping of data indexes around ad slots and the exit sheet shown on
 * back. launchHome needs Koin, which the manifest's application starts. It clears the
 * StickerDatabase that Koin provides, adds packs through the view model, lets pending work settle
 * and then starts the manifest's launch intent. Stopping Koin after each test pairs with the fresh
 * application each test gets.
 */
package com.android.sticker.components.activity

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.sticker.adapters.MixedStickerPackAdapter
import app.store.AppSettings
import app.sticker.vm.StickerPacksViewModel
import backend.BackendServer
import com.android.sticker.data.local.StickerDatabase
import com.google.android.material.bottomsheet.BottomSheetDialog
import mediation.ads.MadsLog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppStart.Companion.idleUntil
import start.AppStart.Companion.launch
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

/** The start through the manifest (MainApplication, then the launcher) and the home screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerPackListActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Obtained once for the whole class, before the first application starts.
            BackendServer.shared()
        }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The colour of packWithStickers' first sticker file. */
    private val firstStickerColor = 0xFF2E7D32.toInt()

    @After
    fun stopApp() = stopKoin()

    /** The home screen as the launcher opens it, over a database holding the given packs. */
    private fun launchHome(vararg packs: String): StickerPackListActivity {
        // The database outlives one test's application: each test starts from an empty one.
        GlobalContext.get().get<StickerDatabase>().clearAllTables()
        // Packs go through the view model rather than the DAO, so they are stored the same way the
        // app stores them, each with the publisher "Publisher" and the flag false.
        val viewModel = GlobalContext.get().get<StickerPacksViewModel>()
        packs.forEach { viewModel.createStickerPackInfo(it, "Publisher", false) }
        // Lets the pending writes settle before launch, so the home screen finds the packs when it
        // first loads.
        idleUntil()
        // Resolving the launch intent through the package manager starts whichever activity the
        // manifest marks as the launcher; the cast fails if that is not StickerPackListActivity.
        return launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!) as StickerPackListActivity
    }

    private fun rowNames(activity: StickerPackListActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.sticker_pack_list)
        // Reads only the rows currently attached to the RecyclerView, and mapNotNull drops
        // children without a pack name such as ad slots, so an empty database gives an empty list.
        return (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.sticker_pack_name)?.text?.toString()
        }
    }

    @Test
    fun launcherShowsTheEmptyCardOrThePacksOfTheDatabase() {
        val empty = launchHome()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.sticker_packs_empty_card).visibility)
        assertEquals(emptyList<String>(), rowNames(empty))

        val home = launchHome("Cats", "Dogs")
        assertEquals(View.GONE, home.findViewById<View>(R.id.sticker_packs_empty_card).visibility)
        // Compared as sets, so the test holds whatever order the list shows the packs in.
        assertEquals(setOf("Cats", "Dogs"), rowNames(home).toSet())
    }

    @Test
    fun rowTapOpensThePackDetailsWhoseGridDrawsTheStickers() {
        val home = launchHome()
        // The pack is added after the home screen has launched, so its row appears only once the
        // list reacts to the database, which the next wait covers.
        val pack = packWithStickers(app, 1)
        val list = home.findViewById<RecyclerView>(R.id.sticker_pack_list)
        idleUntil { list.findViewHolderForAdapterPosition(1) != null }
        // Adapter position 0 is the ad slot; the pack is the row after it.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The details screen is started for a result, so its intent is read from the for-result
        // queue.
        val intent = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(StickerPackDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals(pack.packInfo.id, intent.getStringExtra("extra_sticker_pack_id"))

        // The grid's first sticker tile (after the add tile) draws the sticker file's colour.
        val details = launch(intent)
        // The sticker is decoded after launch, so the test waits until the tile's centre pixel
        // shows the file's colour.
        idleUntil { firstTileCentre(details) == firstStickerColor }
        assertEquals(firstStickerColor, firstTileCentre(details))
    }

    @Test
    fun dataPositionsSkipTheAdSlots() {
        // A plain Activity is enough for an adapter built without data and with a no-op click
        // listener. getAdapterPosition maps data index to adapter position: 0 to 4 shift by one
        // past the slot at 0, giving 1 to 5. Index 5 would land on slot 6, so it goes to 7, and
        // index 6 goes to 8.
        val adapter = MixedStickerPackAdapter(Robolectric.buildActivity(Activity::class.java).get()) { _, _, _ -> }
        // Ad slots sit at adapter positions 0 and 6.
        assertEquals(listOf(1, 2, 3, 4, 5, 7, 8), (0..6).map(adapter::getAdapterPosition))
    }

    @Test
    fun backWithTheExitPlacementShowsTheExitSheetWhoseButtonLeaves() {
        // 4 * 24 * 3600 * 1000L puts the first launch 345,600,000 ms, four days, in the past; the
        // Int part is only 345,600, so the multiplication by the Long 1000L cannot overflow.
        val settings = AppSettings.getInstance()
        // Ads (and so the exit sheet) come only after 3 days and more than 3 launches.
        settings.putLong("k_app_launch_ts", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L)
        // Four is the smallest launch count above three.
        settings.putLong("k_app_launch_times", 4)
        // Waits until the ad configuration has the exit placement, so the back press finds it.
        idleUntil { MadsLog.hasPlacement("stk_exit") }
        val home = launchHome()

        // A back press with the placement present shows the sheet instead of finishing the
        // activity.
        home.onBackPressed()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        assertFalse(home.isFinishing)

        // The sheet's exit button both dismisses the sheet and finishes the home screen.
        sheet.findViewById<View>(R.id.home_exit_btn)!!.performClick()
        assertFalse(sheet.isShowing)
        assertTrue(home.isFinishing)
    }
}
