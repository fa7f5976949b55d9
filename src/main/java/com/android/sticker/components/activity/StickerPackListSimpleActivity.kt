/*
 * Lets the user pick a pack for the sticker passed in extra_sticker, or start creating a new pack.
 * Tapping a pack adds the sticker to it through the view model, sets RESULT_OK and finishes. The
 * view model is given the sticker's animated flag, and the list comes from its animatedPacks. Each
 * time the screen starts, the stk_save scene is recorded and its ad is shown if already loaded.
 */
package com.android.sticker.components.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mediation.ads.AdListener
import mediation.ads.MadsLog
import app.remoteconfig.RemoteConfig
import app.analytics2.page.Page as ScreenName
import app.utils.startActivitySafely
import app.sticker.adapters.StickerPackListAdapter
import app.sticker.vm.StickerPacksViewModel
import com.android.sticker.data.model.Sticker
import com.android.sticker.data.model.StickerPack
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

@ScreenName(name = "pack_list_simple")
class StickerPackListSimpleActivity : BaseActivity(
    R.layout.activity_sticker_pack_list_simple,
    R.drawable.ic_sticker_back
) {

    private val packViewModel by viewModel<StickerPacksViewModel>()

    private val remotePreferences: RemoteConfig = get()

    private var packAdapter: StickerPackListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The sticker extra is required: if it is missing, the !! throws and the screen cannot
        // open.
        val sticker = intent.getParcelableExtra<Sticker>("extra_sticker")!!

        val packListView = findViewById<RecyclerView>(R.id.sticker_pack_list)
        val packAdapter = StickerPackListAdapter {
            packViewModel.addStickerToPack(sticker, it)
            setResult(RESULT_OK)
            finish()
        }
        packListView.layoutManager = LinearLayoutManager(this)
        packListView.adapter = packAdapter
        // The local adapter is also stored in the field, because submitPackList reads the field.
        this.packAdapter = packAdapter

        findViewById<View>(R.id.sticker_new_pack).setOnClickListener { onNewPackClick(sticker, it) }

        packViewModel.animatedPacks.observe(this) { submitPackList(it) }

        // Called after the observer is attached. Any list it leads animatedPacks to emit therefore
        // reaches submitPackList.
        packViewModel.setAnimated(sticker.animated)
    }

    /**
     * Runs on every start, including the return from pack creation. The callback is set before
     * showAd so each show raises the shown count.
     */
    override fun onStart() {
        super.onStart()
        remotePreferences.onSceneShown("stk_save")
        if (MadsLog.isPlacementLoaded("stk_save")) {
            MadsLog.setAdCallback("stk_save", object : AdListener {
                override fun onAdShown() {
                    remotePreferences.incrementTargetShownTimes("stk_save")
                }
            })
            MadsLog.showAd("stk_save", this, null)
        }
    }

    private fun onNewPackClick(sticker: Sticker, view: View) {
        // Passes the sticker's animated flag so the new pack is created with the same flag. This
        // screen stays open and does not finish.
        val intent = Intent(this, StickerPackCreationActivity::class.java)
        bundleOf("animated" to sticker.animated)?.let { intent.putExtras(it) }
        startActivitySafely(intent, -1)
    }

    private fun submitPackList(stickerPackList: List<StickerPack>?) {
        packAdapter?.submitList(stickerPackList)
    }
}
