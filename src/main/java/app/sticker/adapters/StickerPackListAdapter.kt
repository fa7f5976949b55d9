/*
 * Lists sticker packs as simple cards, diffed by StickerPackDiffCallback; each holder gets the
 * base class's clicker, which ClickableViewHolder.bind attaches to the row for the bound pack.
 */
package app.sticker.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.sticker.data.model.StickerPack
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

class StickerPackListAdapter(clicker: (StickerPack) -> Unit) :
    ClickableListAdapter<StickerPack, StickerPackViewHolder>(StickerPackDiffCallback(), clicker) {
    override fun onBindViewHolder(holder: StickerPackViewHolder, position: Int) {
        val pack = getItem(position)
        holder.bind(pack)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int):
            StickerPackViewHolder {
        // Inflated with attachToRoot false, because RecyclerView adds the view itself.
        val view = inflater.inflate(R.layout.sticker_pack_list_simple_card, parent, false)
        return StickerPackViewHolder(view, clicker)
    }
}
