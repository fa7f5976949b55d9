/*
 * Lists a pack's stickers for editing, each card with a delete button whose callback runs with
 * this adapter as its receiver.
 */
package app.sticker.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.android.sticker.data.model.Sticker
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

class StickerEditionAdapter(
    private val delete: StickerEditionAdapter.(Sticker) -> Unit
) : ListAdapter<Sticker, StickerEditionViewHolder>(StickerDiffCallback()) {
    override fun onBindViewHolder(holder: StickerEditionViewHolder, position: Int) {
        val sticker = getItem(position)
        holder.bind(sticker)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            StickerEditionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.sticker_pack_edition_sticker_card, parent, false)
        // Here this is the adapter, so the delete callback receives both the adapter and the
        // sticker to remove.
        return StickerEditionViewHolder(view) { it -> delete(this, it) }
    }
}
