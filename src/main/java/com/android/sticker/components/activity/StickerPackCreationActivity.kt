/*
 * Collects a sticker pack name and publisher from two text fields and, when the create menu item
 * is picked, sends them to the shared view model together with the animated flag from the
 * launching intent. The view model reports back through createResultLive, which onCreate starts
 * observing. A failure shows its exception message. A true success value closes the screen, and a
 * false one shows a failure toast.
 */
package com.android.sticker.components.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import app.utils.showToast
import app.utils.showToastFormat
import app.state.Resource
import app.sticker.vm.StickerPacksViewModel
import app.analytics2.page.Page as ScreenName
import org.koin.androidx.viewmodel.ext.android.viewModel
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

@ScreenName(name = "pack_creation")
class StickerPackCreationActivity : BaseActivity(R.layout.activity_sticker_pack_creation, R.drawable.ic_sticker_close) {
    private val viewModel: StickerPacksViewModel by viewModel()
    private var nameInput: EditText? = null
    private var publisherInput: EditText? = null
    /**
     * Read once in onCreate from the "animated" extra, and false when the extra is absent.
     */
    private var animated = false

    /**
     * Any state other than Failure or Success falls to the empty branch, so nothing changes on
     * screen while a request is pending.
     */
    private fun handleCreateState(state: Resource<*>) {
        when (state) {
            is Resource.Failure -> showToastFormat(state.exception.message.toString())
            is Resource.Success -> when (state.value as Boolean) {
                true -> finish()
                else -> showToast(R.string.sticker_pack_create_failed)
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        nameInput = findViewById(R.id.sticker_pack_name)
        publisherInput = findViewById(R.id.sticker_pack_publisher)
        animated = intent.getBooleanExtra("animated", false)
        viewModel.createResultLive.observe(this) { handleCreateState(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.sticker_create, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.sticker_pack_create) {
            // If either field is missing, the click is still consumed (true) but no create request
            // is sent. Empty text is passed on unchanged as an empty string.
            viewModel.createStickerPackInfo(
                nameInput?.text?.toString() ?: return true,
                publisherInput?.text?.toString() ?: return true,
                animated,
            )
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
