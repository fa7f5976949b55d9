/*
 * Shows a pack's cover, name and publisher; the cover loads through Glide, with a default image
 * shown until it arrives.
 */
package app.sticker.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.sticker.data.model.StickerPack
import com.bumptech.glide.Glide
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

class StickerPackViewHolder(view: View, clicker: (StickerPack) -> Unit) :
    ClickableViewHolder<StickerPack>(view, clicker) {
    private val cover: ImageView = view.findViewById(R.id.sticker_pack_cover)
    private val name: TextView = view.findViewById(R.id.sticker_pack_name)
    private val publisher: TextView = view.findViewById(R.id.sticker_pack_publisher)

    override fun onBind(item: StickerPack) {
        // Glide.with(itemView) ties the load to the view's lifecycle, and into(cover) cancels any
        // earlier load on this view, so a recycled holder does not show a stale cover.
        Glide.with(itemView).asDrawable().placeholder(R.drawable.ic_sticker_pack_cover_default).load(item.packInfo.cover)
            .into(cover)
        this.name.text = item.packInfo.name
        this.publisher.text = item.packInfo.publisher
    }
}
