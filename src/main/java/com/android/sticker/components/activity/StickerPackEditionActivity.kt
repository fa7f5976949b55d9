/*
 * Lets the user remove stickers from a pack passed in the launching intent. The pack's stickers
 * fill a three-column grid, and removals change only the adapter's list. The save action hands the
 * pack and the remaining stickers to the view model. The screen closes with RESULT_OK only once
 * the view model reports a change.
 */
package com.android.sticker.components.activity

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.page.Page as ScreenName
import app.sticker.adapters.StickerEditionAdapter
import app.sticker.vm.StickerPacksViewModel
import com.android.sticker.data.model.StickerPack
import org.koin.androidx.viewmodel.ext.android.viewModel
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

@ScreenName(name = "pack_edition")
class StickerPackEditionActivity : BaseActivity(
    layoutId = R.layout.activity_sticker_pack_edition,
    navigationIconRes = R.drawable.ic_sticker_back
) {
    private val viewModel: StickerPacksViewModel by viewModel()

    private var adapter: StickerEditionAdapter? = null

    private var stickerPack: StickerPack? = null

    /**
     * Fed by deleteResultLive: false leaves the screen open so the user can keep editing, while
     * true tells the caller that the pack changed.
     */
    private fun handleDeleteResult(isAnyChange: Boolean) {
        if (isAnyChange) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<RecyclerView>(R.id.sticker_pack_edition_list).apply {
            layoutManager = GridLayoutManager(this@StickerPackEditionActivity, 3)

            // Drops the given sticker from the list shown by the adapter
            adapter = StickerEditionAdapter { sticker ->
                submitList(currentList.toMutableList().apply { remove(sticker) })
            }.also { this@StickerPackEditionActivity.adapter = it }
        }

        // The second also stores the result even when the extra is missing; then stickerPack stays
        // null, the grid stays empty and saving sends nothing.
        intent.getParcelableExtra<StickerPack>("extra_sticker_pack")?.also { stickerPack ->
            adapter?.submitList(stickerPack.stickers)
        }.also { stickerPack = it }

        viewModel.deleteResultLive.observe(this, this::handleDeleteResult)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.sticker_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.sticker_save -> {
            // The adapter's current list holds only the stickers still shown, so every sticker
            // removed from the grid is left out of it. The item is consumed even when adapter or
            // pack is null.
            adapter?.currentList?.also { keptStickers ->
                stickerPack?.also { stickerPack ->
                    viewModel.deleteStickers(stickerPack, keptStickers)
                }
            }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
