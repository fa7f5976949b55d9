/*
 * Edits the name and publisher of a pack passed in the launching intent, reusing the pack creation
 * layout. The pack's current values appear as hints. The save action builds new values from the
 * inputs and sends them to the view model. The update result observed from updateResultLive then
 * decides whether the screen closes or shows a message.
 */
package com.android.sticker.components.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import app.analytics2.page.Page as ScreenName
import app.sticker.vm.StickerPacksViewModel
import app.state.Resource
import app.utils.showToast
import app.utils.showToastFormat
import com.android.sticker.data.model.StickerPack
import org.koin.androidx.viewmodel.ext.android.viewModel
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

@ScreenName(name = "pack_info_edition")
class StickerPackInfoEditionActivity : BaseActivity(
    layoutId = R.layout.activity_sticker_pack_creation,
    navigationIconRes = R.drawable.ic_sticker_close
) {
    private val viewModel: StickerPacksViewModel by viewModel()

    private var nameInput: EditText? = null
    private var publisherInput: EditText? = null

    private var stickerPack: StickerPack? = null

    /**
     * A successful update closes the screen. A Success carrying false or a Failure keeps it open
     * with a toast, and any other Resource state is ignored.
     */
    private fun handleUpdateResult(resource: Resource<Boolean>) {
        when (resource) {
            is Resource.Success -> {
                if (resource.value) {
                    finish()
                } else {
                    showToast(R.string.sticker_pack_update_failed)
                }
            }
            is Resource.Failure -> {
                showToastFormat(resource.exception.message.toString())
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        nameInput = findViewById(R.id.sticker_pack_name)
        publisherInput = findViewById(R.id.sticker_pack_publisher)

        // Current values go into hints rather than text, so an untouched field stays empty and the
        // save handler can tell it apart from an edit.
        intent.getParcelableExtra<StickerPack>("extra_sticker_pack")?.also {
            nameInput?.hint = it.packInfo.name
            publisherInput?.hint = it.packInfo.publisher
        }.also { stickerPack = it }

        viewModel.updateResultLive.observe(this, this::handleUpdateResult)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.sticker_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.sticker_save -> {
            nameInput?.also { name ->
                publisherInput?.also { publisher ->
                    // Empty fields fall back to the current values shown as hints
                    val newName = if (name.text.isEmpty()) name.hint else name.text
                    // Example: a blank name field with hint "Cats" gives newName "Cats". A blank
                    // field whose hint is also empty stops the save silently. The publisher is
                    // read only after the name passes this check.
                    if (newName.isNotEmpty()) {
                        val newPublisher = if (publisher.text.isEmpty()) publisher.hint else publisher.text
                        if (newPublisher.isNotEmpty()) {
                            stickerPack?.also { stickerPack ->
                                viewModel.updateStickerPackInfo(
                                    stickerPack,
                                    newName.toString(),
                                    newPublisher.toString()
                                )
                            }
                        }
                    }
                }
            }
            // The item is consumed even when no update is sent.
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
