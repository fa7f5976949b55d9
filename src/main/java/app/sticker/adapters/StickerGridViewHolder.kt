/*
 * Binds either the add card, for null, or a sticker, passing clicker 1 with null or 0 with the
 * sticker.
 */
package app.sticker.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.sticker.data.model.Sticker
import com.facebook.drawee.view.SimpleDraweeView
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

class StickerGridViewHolder(view: View, private val clicker: (Int, Sticker?) -> Unit) :
    RecyclerView.ViewHolder(view) {
    private val stickerImage: SimpleDraweeView = view.findViewById(R.id.sticker_image)

    fun bind(sticker: Sticker?) {
        if (sticker == null) {
            // The listener and the image are both reset on each bind, so a recycled holder never
            // keeps the other kind's state.
            itemView.setOnClickListener { clicker(1, null) }
            stickerImage.setActualImageResource(R.drawable.ic_sticker_pack_details_add)
        } else {
            itemView.setOnClickListener { clicker(0, sticker) }
            stickerImage.setImageURI("file://${sticker.path}")
        }
    }
}
