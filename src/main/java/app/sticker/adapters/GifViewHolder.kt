/*
 * Binds one search result into a recycled row and replaces the click listener on each bind, so a
 * tap always reports the current result.
 */
package app.sticker.adapters

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tenor.android.core.model.impl.Result
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

/**
 * Shows a result's GIF and hands the item view and the result to onItemClick on a tap.
 */
class GifViewHolder(view: View, private val onItemClick: (View, Result) -> Unit) :
    RecyclerView.ViewHolder(view) {

    fun bind(item: Result) {
        itemView.setOnClickListener { onItemClick(itemView, item) }
        // A result with no media, or no GIF entry, passes a null URL to Glide.
        Glide.with(itemView).load(item.medias.firstOrNull()?.get("GIF")?.url)
            .into(itemView.findViewById<ImageView>(R.id.sticker_tenor_graphics))
    }
}
