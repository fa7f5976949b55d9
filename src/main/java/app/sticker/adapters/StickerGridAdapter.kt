/*
 * Shows a pack's stickers in a grid led by an add card at position 0, so position p shows sticker
 * p - 1, and an empty list still yields one item. Clicks reach clicker with 1 for the add card, or
 * with 0 and the sticker.
 */
package app.sticker.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.android.sticker.data.model.Sticker
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

class StickerGridAdapter(
    val clicker: (Int, Sticker?) -> Unit
) : ListAdapter<Sticker, StickerGridViewHolder>(StickerDiffCallback()) {
    // One extra leading item for the "add sticker" card
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun onBindViewHolder(holder: StickerGridViewHolder, position: Int) {
        if (position == 0)
            holder.bind(null)
        else {
            // Offset by the add card: position 3 shows list item 2.
            val sticker = getItem(position - 1)
            holder.bind(sticker)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerGridViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.sticker_pack_details_sticker_card, parent, false)
        return StickerGridViewHolder(view, clicker)
    }

    // The list's diff positions leave out the add card, so every change rebinds the whole grid.
    @SuppressLint("NotifyDataSetChanged")
    override fun onCurrentListChanged(previousList: List<Sticker>, currentList: List<Sticker>) {
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Both types share one layout; the type only keeps add-card holders apart from sticker
        // holders when recycling.
        return if (position == 0)
            1
        else
            0
    }
}
