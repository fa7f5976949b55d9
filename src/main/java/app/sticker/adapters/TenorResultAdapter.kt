/*
 * Lists Tenor search results through a ListAdapter diffed by TenorResultDiffCallback, handing each
 * GifViewHolder the onItemClick callback, which takes a View and a Result.
 */
package app.sticker.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.tenor.android.core.model.impl.Result
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

class TenorResultAdapter(
    val onItemClick: (View, Result) -> Unit
) : ListAdapter<Result, GifViewHolder>(TenorResultDiffCallback()) {
    override fun onBindViewHolder(holder: GifViewHolder, position: Int) {
        // getItem reads from the list most recently submitted and diffed.
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GifViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.sticker_tenor_selection_graphics, parent, false)

        return GifViewHolder(view, onItemClick)
    }
}
