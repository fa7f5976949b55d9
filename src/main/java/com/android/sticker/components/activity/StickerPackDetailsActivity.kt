/*
 * Shows the sticker pack named by the "extra_sticker_pack_id" extra. onCreate asks the view model
 * to select it, and each selectedPack emission goes to bindPack, which fills the texts, the
 * three-column grid and the add-to-WhatsApp controls. Grid taps either open a preview dialog that
 * can make a sticker the pack cover, or start the media picker, whose result is forwarded to
 * GraphicsTransformActivity. The overflow menu edits the info, edits the pack and reloads it on
 * return, or deletes it. Ads are loaded in onCreate only when settings and remote config allow,
 * and they appear in the page, in the preview dialog and after a delete.
 */
package com.android.sticker.components.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.utils.showToast
import app.utils.startActivitySafely
import app.store.AppSettings
import app.sticker.adapters.StickerGridAdapter
import app.stickers.dialog.StickerDialogs
import app.stickers.dialog.StickerMediaPicker
import app.core.service.whatsapp.WhatsAppStickerPacks
import app.sticker.vm.StickerPacksViewModel
import mediation.ads.AdListener
import mediation.ads.MadsLog
import app.remoteconfig.RemoteConfig
import app.analytics2.page.Page as ScreenName
import com.android.sticker.data.model.Sticker
import com.android.sticker.data.model.StickerPack
import com.android.sticker.whatsapp.AddStickerPackActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

@ScreenName(name = "pack_details")
class StickerPackDetailsActivity : AddStickerPackActivity(
    R.layout.activity_sticker_pack_details,
    R.drawable.ic_sticker_back
) {
    private val viewModel: StickerPacksViewModel by viewModel()
    private val mediaPicker: StickerMediaPicker = StickerMediaPicker()
    private val appSettings: AppSettings = get()
    private val remoteConfig: RemoteConfig = get()

    /**
     * Holds the last pack delivered by selectedPack and stays null until the first bind, so menu
     * and dialog actions that read it before then pass null or do nothing.
     */
    private var stickerPack: StickerPack? = null
    /**
     * Read from the intent in onCreate and reused by startForResult to reselect the pack after the
     * edit screen returns.
     */
    private var packId: String? = null
    private var nameView: TextView? = null
    private var publisherView: TextView? = null
    private var addToWhatsAppTips: TextView? = null
    private var addToWhatsAppButton: Button? = null

    @SuppressLint("NotifyDataSetChanged")
    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any result except RESULT_CANCELED calls selectPack again, so selectedPack emits the
            // edited pack and bindPack refreshes the screen; a null packId skips the reload.
            if (it.resultCode == Activity.RESULT_CANCELED) return@registerForActivityResult
            viewModel.selectPack(packId ?: return@registerForActivityResult)
        }

    /**
     * A null pack is ignored and the previous bind stays. The tips view is enabled exactly when
     * the sticker count check fails. The button is enabled only when the count passes and the pack
     * is not reported installed; for example, a valid count with an installed pack leaves both
     * disabled.
     */
    private fun bindPack(adapter: StickerGridAdapter, pack: StickerPack?) {
        pack ?: return
        stickerPack = pack
        nameView?.text = pack.packInfo.name
        publisherView?.text = pack.packInfo.publisher
        val stickerCountValid = WhatsAppStickerPacks.isStickerCountValid(pack.stickers.size)
        addToWhatsAppTips?.isEnabled = !stickerCountValid
        addToWhatsAppButton?.isEnabled =
            stickerCountValid && !WhatsAppStickerPacks.isStickerPackInstalled(application, pack.packInfo.id)
        // Each bind replaces the listener, so the button always adds the pack from the latest
        // emission.
        addToWhatsAppButton?.setOnClickListener { addStickerPack(0, pack) }
        adapter.submitList(pack.stickers)
    }

    /**
     * A failed cover update is silent; only success shows a toast.
     */
    private fun onCoverSetupResult(success: Boolean) {
        when {
            success -> showToast(R.string.sticker_pack_cover_setup_success)
        }
    }

    /**
     * On success, increments the shown-times counter of the "stk_pack_del" target. If that
     * placement is already loaded, it sets callbacks that reset the counter when the ad is shown
     * and finish on close, then shows the ad. The screen is finished right after in either case. A
     * false result does nothing.
     */
    private fun onDeleteResult(success: Boolean) {
        when {
            success -> {
                remoteConfig.incrementTargetShownTimes("stk_pack_del")
                if (MadsLog.isPlacementLoaded("stk_pack_del")) {
                    MadsLog.setAdCallback("stk_pack_del", object : AdListener {
                        override fun onAdShown() {
                            remoteConfig.resetTargetShownTimes("stk_pack_del")
                        }

                        override fun onAdClosed(success: Boolean) {
                            finish()
                        }
                    })
                    MadsLog.showAd("stk_pack_del", this, null)
                }
                finish()
            }
        }
    }

    /**
     * Builds a preview dialog with a native ad slot that is hidden unless "stk_details" is loaded,
     * and the sticker loaded from its local file path with animations playing. Because the dialog
     * is not cancelable, it closes only through the dismiss or set-cover buttons. Set cover is
     * disabled when hasCover is true, and otherwise it dismisses the dialog before passing the
     * sticker to callback.
     */
    @SuppressLint("InflateParams")
    private fun showStickerDialog(
        activity: Activity,
        name: String?,
        sticker: Sticker,
        hasCover: Boolean,
        callback: (Sticker) -> Unit,
    ) {
        val dialogView = LayoutInflater.from(activity.application).inflate(R.layout.item_sticker_dialog, null)
        val nativeAdFlContainer = dialogView.findViewById<FrameLayout>(R.id.native_ad_container)
        if (!MadsLog.isPlacementLoaded("stk_details")) {
            nativeAdFlContainer.visibility = View.GONE
        } else {
            MadsLog.showAd("stk_details", this, nativeAdFlContainer)
        }
        dialogView.findViewById<SimpleDraweeView>(R.id.sticker_pack_details_item).controller = Fresco.newDraweeControllerBuilder()
            .setUri("file://" + sticker.path)
            .setAutoPlayAnimations(true)
            .build()
        val alertDialog = MaterialAlertDialogBuilder(activity)
            .setView(dialogView)
            .setCancelable(false)
            .create()
        dialogView.findViewById<TextView>(R.id.sticker_pack_details_name).text = name
        dialogView.findViewById<View>(R.id.btn_dismiss).setOnClickListener { alertDialog.dismiss() }
        dialogView.findViewById<View>(R.id.btn_set_cover).also {
            it.isEnabled = hasCover.not()
        }.setOnClickListener {
            alertDialog.dismiss()
            callback.invoke(sticker)
        }
        alertDialog.show()
    }

    /**
     * Disables the button once the pack has been added, until a later bind checks installation
     * again.
     */
    override fun onStickerPackAdded(size: Int) {
        addToWhatsAppButton?.isEnabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both branches copy the picker extras, store the file path as extra_data with data type
        // 1, and set graphics type 1 for pictures and 2 otherwise; only pictures are tagged as
        // coming from "gallery".
        mediaPicker.register(this) { isPic, filePath, extras ->
            when {
                isPic -> {
                    val currentIntent = intent
                    val bundle = Bundle(extras)
                    bundle.putString("extra_from", "gallery")
                    bundle.putInt("extra_graphics_type", 1)
                    bundle.putString("extra_data", filePath)
                    bundle.putInt("extra_data_type", 1)
                    val transformIntent = Intent(this, GraphicsTransformActivity::class.java)
                    if (currentIntent != null) {
                        // fillIn also merges the current intent's extras, such as the pack id,
                        // into the new intent. Because putExtras runs afterwards, the picker keys
                        // overwrite any extras with the same name.
                        transformIntent.fillIn(currentIntent, Intent.FILL_IN_DATA)
                    }
                    transformIntent.putExtras(bundle)
                    startActivitySafely(transformIntent, -1)
                }

                else -> {
                    val currentIntent = intent
                    val bundle = Bundle(extras)
                    bundle.putInt("extra_graphics_type", 2)
                    bundle.putString("extra_data", filePath)
                    bundle.putInt("extra_data_type", 1)
                    val transformIntent = Intent(this, GraphicsTransformActivity::class.java)
                    if (currentIntent != null) {
                        transformIntent.fillIn(currentIntent, Intent.FILL_IN_DATA)
                    }
                    transformIntent.putExtras(bundle)
                    startActivitySafely(transformIntent, -1)
                }
            }
        }
        packId = intent.getStringExtra("extra_sticker_pack_id")
        nameView = findViewById(R.id.sticker_pack_name)
        publisherView = findViewById(R.id.sticker_pack_publisher)
        addToWhatsAppTips = findViewById(R.id.sticker_pack_add_to_whatsapp_tips)
        addToWhatsAppButton = findViewById(R.id.sticker_pack_add_to_whatsapp)
        val stickerGrid = findViewById<RecyclerView>(R.id.sticker_pack_content)
        // Callback type 0 is a sticker tap and opens the preview with hasCover false. Type 1 opens
        // the picker.
        val stickerGridAdapter = StickerGridAdapter { type, sticker ->
            when (type) {
                0 -> {
                    showStickerDialog(
                        this,
                        stickerPack?.packInfo?.name,
                        sticker!!,
                        false,
                    ) { selected ->
                        stickerPack?.let { viewModel.setStickerPackCover(selected, it) }
                    }
                }

                1 -> {
                    // Asks for still images only when the bound pack is known to be not animated.
                    // With no pack yet, null == false is false, so it asks the same way as for an
                    // animated pack.
                    mediaPicker.requestPick(this, stickerPack?.packInfo?.animated == false)
                }
            }
        }
        stickerGrid.layoutManager = GridLayoutManager(this, 3)
        stickerGrid.adapter = stickerGridAdapter
        viewModel.selectedPack.observe(this) { bindPack(stickerGridAdapter, it) }
        viewModel.coverResultLive.observe(this) { onCoverSetupResult(it) }
        viewModel.deleteResultLive.observe(this) { onDeleteResult(it) }
        val adContainer = findViewById<FrameLayout>(R.id.sticker_pack_details_ad_container)
        // All three observers are registered above, before this first select, so the pack, cover
        // and delete results each have a handler.
        viewModel.selectPack(packId!!)
        // shouldShowAds gates every ad. "stk_pack_details" is shown in the page container as soon
        // as it is ready, and the container is hidden on failure, with the change posted to the UI
        // thread. "stk_details" and "stk_pack_del" are only preloaded here, for the preview dialog
        // and the post-delete ad.
        if (appSettings.shouldShowAds()) {
            if (remoteConfig.getBoolean("stk_pack_details")) {
                MadsLog.setAdCallback("stk_pack_details", object : AdListener {
                    override fun onAdReady() {
                        MadsLog.showAd("stk_pack_details", this@StickerPackDetailsActivity, adContainer)
                    }

                    override fun onAdFailed(err: String) {
                        runOnUiThread {
                            adContainer.visibility = View.GONE
                        }
                    }
                })
                MadsLog.loadAd("stk_pack_details", this)
            }
            if (remoteConfig.getBoolean("stk_details")) MadsLog.loadAd("stk_details", this)

            if (remoteConfig.isTargetEnabled("stk_pack_del", false)) MadsLog.loadAd("stk_pack_del", this)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.sticker_more, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.sticker_more) {
            // Choice 0 opens info editing with the current pack. Choice 1 opens pack editing
            // through startForResult so the pack reloads on return. Choice 2 deletes, but only
            // once a pack is bound, and the outcome arrives in onDeleteResult.
            StickerDialogs.showMoreDialog(this) {
                when (it) {
                    0 -> {
                        val bundle = bundleOf("extra_sticker_pack" to stickerPack)
                        val infoIntent = Intent(this, StickerPackInfoEditionActivity::class.java)
                        infoIntent.putExtras(bundle)
                        startActivitySafely(infoIntent, -1)
                    }

                    1 -> startForResult
                        .launch(Intent(this, StickerPackEditionActivity::class.java).putExtra("extra_sticker_pack", stickerPack))

                    2 -> stickerPack?.let { viewModel.deleteStickerPack(it) }
                }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
