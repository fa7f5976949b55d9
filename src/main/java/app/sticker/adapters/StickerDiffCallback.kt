/*
 * Matches stickers by id, but treats contents as unchanged only for the same instance, so an equal
 * copy still rebinds.
 */
package app.sticker.adapters

import androidx.recyclerview.widget.DiffUtil
import com.android.sticker.data.model.Sticker

class StickerDiffCallback : DiffUtil.ItemCallback<Sticker>() {
    override fun areItemsTheSame(oldItem: Sticker, newItem: Sticker): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Sticker, newItem: Sticker): Boolean = oldItem === newItem
}
