/*
 * Shows the home list of sticker packs and starts pack creation, pack details and settings from
 * it. A media picker registered in onCreate sends the picked image or other file on to
 * GraphicsTransformActivity. The view model's pack list feeds the adapter and toggles the empty
 * card. Results from settings and pack details share one path: record the scene, show an ad if one
 * is loaded, then refresh the opened row. runAction puts an exit bottom sheet with an ad in front
 * of the base action when ads are allowed and the exit placement exists.
 */
package com.android.sticker.components.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.annotation.SuppressLint
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import mediation.ads.AdListener
import mediation.ads.MadsLog
import app.remoteconfig.RemoteConfig
import app.analytics2.page.Page as ScreenName
import app.utils.startActivitySafely
import app.store.AppSettings
import app.sticker.adapters.MixedStickerPackAdapter
import app.stickers.dialog.StickerDialogs
import app.stickers.dialog.StickerMediaPicker
import app.sticker.vm.StickerPacksViewModel
import app.rating.RatingPrompt
import com.android.sticker.data.model.StickerPack
import com.android.sticker.whatsapp.AddStickerPackActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

@ScreenName(name = "home")
class StickerPackListActivity :
    AddStickerPackActivity(R.layout.activity_sticker_pack_list) {

    private val packViewModel by viewModel<StickerPacksViewModel>()

    private val mediaPicker = StickerMediaPicker()

    private var emptyView: View? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    private var adapter: MixedStickerPackAdapter? = null

    private val remotePreferences: RemoteConfig = get()
    private val appSettings: AppSettings = get()

    /**
     * Both launchers are registered as field initializers, before onCreate, because ActivityResult
     * launchers must be registered before the activity reaches STARTED.
     */
    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onSettingsResult(it)
        }

    private val packDetailsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onPackDetailsResult(it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so the picker is wired before any click on the create or empty
        // card can call requestPick. The image branch also tags the source as gallery; both
        // branches pass the path as extra_data with data type 1.
        mediaPicker.register(this) { isImage, path, extras ->
            val intent = this.intent
            // Starts from a copy of the picker's extras, so the keys set below override any with
            // the same name.
            val bundle = Bundle(extras).apply {
                if (isImage) {
                    putString("extra_from", "gallery")
                    putInt("extra_graphics_type", 1)
                    putString("extra_data", path)
                    putInt("extra_data_type", 1)
                } else {
                    putInt("extra_graphics_type", 2)
                    putString("extra_data", path)
                    putInt("extra_data_type", 1)
                }
            }
            val target = Intent(this, GraphicsTransformActivity::class.java).apply {
                // fillIn copies fields of the launching intent that the target does not set, and
                // FILL_IN_DATA lets its data overwrite the target's.
                intent?.let { fillIn(it, Intent.FILL_IN_DATA) }
                putExtras(bundle)
            }
            startActivitySafely(target, -1)
        }

        val listView = findViewById<RecyclerView>(R.id.sticker_pack_list)
        emptyView = findViewById(R.id.sticker_packs_empty_card)
        findViewById<View>(R.id.sticker_packs_create).setOnClickListener { onCreatePackClick(it) }
        findViewById<View>(R.id.sticker_packs_empty).setOnClickListener { onEmptyPackClick(it) }

        swipeRefreshLayout?.isEnabled = false

        // View type 1 adds the pack through the inherited addStickerPack; type 0 opens its
        // details. Any other view type is ignored.
        val stickerPackAdapter = MixedStickerPackAdapter(this) { viewType, position, stickerPack ->
            when (viewType) {
                1 -> {
                    addStickerPack(position, stickerPack)
                }
                0 -> {
                    // Saved so onPackDetailsResult can refresh this row when the details screen
                    // returns.
                    positionToNotify = position
                    val intent = Intent(this, StickerPackDetailsActivity::class.java).apply {
                        putExtra("extra_sticker_pack_id", stickerPack.packInfo.id)
                    }
                    packDetailsLauncher.launch(intent)
                }
            }
        }
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = stickerPackAdapter
        adapter = stickerPackAdapter

        packViewModel.packs.observe(this) { it -> updatePackList(stickerPackAdapter, it) }

        // The flag is set to true right away, so this block runs only while the stored setting is
        // still false. The review screen opens only if the prompt was shown before, no rating was
        // given, and the interval of 24 × 60 × 60 × 1000 = 86,400,000 ms (one day) has elapsed.
        if (!appSettings.isFastBootEnabled) {
            appSettings.isFastBootEnabled = true
            val ratingPrompt = RatingPrompt.getOrCreateInstance().clearClickRatingTime()
            if (ratingPrompt.hasBeenShown() &&
                !ratingPrompt.hasRated() &&
                ratingPrompt.isIntervalElapsed(24 * 60 * 60 * 1000L)
            ) {
                val explanation = getString(R.string.sticker_rate_us_summary)
                ratingPrompt.openReviewScreen(this, explanation)
            }
        }

        // Ads are preloaded only when shouldShowAds is true. Otherwise onSettingsResult and
        // onPackDetailsResult find nothing loaded, and runAction skips the exit sheet.
        if (appSettings.shouldShowAds()) {
            // This placement is only loaded here and is not shown anywhere in this class.
            if (remotePreferences.isTargetEnabled("stk_pack_list_2")) {
                MadsLog.loadAd("stk_pack_list_2", this)
            }
            if (remotePreferences.isTargetEnabled("stk_settings_back", false)) {
                // The callback is set before loading so that every time this ad is shown, its
                // shown count is raised.
                MadsLog.setAdCallback("stk_settings_back", object : AdListener {
                    override fun onAdShown() {
                        remotePreferences.incrementTargetShownTimes("stk_settings_back")
                    }
                })
                MadsLog.loadAd("stk_settings_back", this)
            }
            if (remotePreferences.isTargetEnabled("stk_pack_details_back", false)) {
                MadsLog.setAdCallback("stk_pack_details_back", object : AdListener {
                    override fun onAdShown() {
                        remotePreferences.incrementTargetShownTimes("stk_pack_details_back")
                    }
                })
                MadsLog.loadAd("stk_pack_details_back", this)
            }
            if (remotePreferences.isTargetEnabled("stk_exit")) {
                MadsLog.loadAd("stk_exit", this)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.sticker_settings, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.sticker_settings) {
            val intent = Intent(this, SettingsActivity::class.java)
            settingsLauncher.launch(intent)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Called after a pack is added. The pack's list position is turned into the adapter's own
     * position before that row is refreshed.
     */
    override fun onStickerPackAdded(position: Int) {
        val stickerPackAdapter = adapter ?: return
        stickerPackAdapter.notifyItemChanged(stickerPackAdapter.getAdapterPosition(position))
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onStart() {
        super.onStart()
        adapter?.run { notifyDataSetChanged() }
    }

    private fun onCreatePackClick(view: View) {
        chooseStickerType()
    }

    private fun onEmptyPackClick(view: View) {
        chooseStickerType()
    }

    private fun updatePackList(
        stickerPackAdapter: MixedStickerPackAdapter,
        stickerPackList: List<StickerPack>
    ) {
        // An empty list shows the empty card, but it is still passed to setPacks, so the adapter
        // is cleared as well.
        if (stickerPackList.isEmpty()) {
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }
        stickerPackAdapter.setPacks(stickerPackList)
    }

    /**
     * The result's content is ignored. Returning from settings counts as a scene shown, and the ad
     * appears only if it has already finished loading, so the user is never kept waiting.
     */
    private fun onSettingsResult(result: ActivityResult) {
        remotePreferences.onSceneShown("stk_settings_back")
        if (MadsLog.isPlacementLoaded("stk_settings_back")) {
            MadsLog.showAd("stk_settings_back", this, null)
        }
    }

    private fun onPackDetailsResult(result: ActivityResult) {
        remotePreferences.onSceneShown("stk_pack_details_back")
        if (MadsLog.isPlacementLoaded("stk_pack_details_back")) {
            MadsLog.showAd("stk_pack_details_back", this, null)
        }
        // Returns early if the adapter was never built or no row was opened; otherwise the row
        // that launched the details screen is refreshed.
        val stickerPackAdapter = adapter ?: return
        val position = positionToNotify ?: return
        stickerPackAdapter.notifyItemChanged(stickerPackAdapter.getAdapterPosition(position))
    }

    private fun chooseStickerType() {
        // The negative button calls requestPick with true and the positive button with false. Any
        // other result, such as a dismissal, picks nothing.
        StickerDialogs.showChooseTypeDialog(this) {
            when (it) {
                DialogInterface.BUTTON_NEGATIVE -> mediaPicker.requestPick(this, true)
                DialogInterface.BUTTON_POSITIVE -> mediaPicker.requestPick(this, false)
            }
        }
    }

    /**
     * Runs the base action directly unless ads are allowed, stk_exit is enabled and its placement
     * exists. In that case the sheet holds an ad container and an exit button.
     */
    override fun runAction(action: (() -> Unit)?) {
        if (appSettings.shouldShowAds()) {
            if (remotePreferences.isTargetEnabled("stk_exit") &&
                MadsLog.hasPlacement("stk_exit")
            ) {
                val dialog = BottomSheetDialog(this)
                val contentView =
                    layoutInflater.inflate(R.layout.layout_exit, null, false)
                val adView = contentView.findViewById<FrameLayout>(R.id.home_exit_ad_container)
                // If the ad has not loaded yet, it is shown in the sheet once it loads. Closing it
                // dismisses the sheet and runs the base action only when success is true.
                if (!MadsLog.isPlacementLoaded("stk_exit")) {
                    MadsLog.setAdCallback("stk_exit", object : AdListener {
                        override fun onAdLoaded() {
                            MadsLog.showAd("stk_exit", this@StickerPackListActivity, adView)
                        }

                        override fun onAdClosed(success: Boolean) {
                            dialog.dismiss()
                            if (success) {
                                super@StickerPackListActivity.runAction(action)
                            }
                        }
                    })
                } else {
                    MadsLog.showAd("stk_exit", this, adView)
                }
                contentView.findViewById<View>(R.id.home_exit_btn)
                    ?.setOnClickListener { onExitConfirmClick(dialog, action, it) }
                dialog.setContentView(contentView)
                dialog.show()
            } else {
                super.runAction(action)
            }
        } else {
            super.runAction(action)
        }
    }

    /**
     * Calls the base runAction, not this override, so confirming exit does not open the sheet
     * again.
     */
    private fun onExitConfirmClick(dialog: BottomSheetDialog, action: (() -> Unit)?, view: View) {
        dialog.dismiss()
        super@StickerPackListActivity.runAction(action)
    }
}
