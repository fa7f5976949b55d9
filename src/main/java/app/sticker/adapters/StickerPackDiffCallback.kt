package app.sticker.adapters

import androidx.recyclerview.widget.DiffUtil
import com.android.sticker.data.model.StickerPack

class StickerPackDiffCallback : DiffUtil.ItemCallback<StickerPack>() {
    /**
     * Packs match by packInfo.id. Contents then fall back to equals.
     */
    override fun areItemsTheSame(oldItem: StickerPack, newItem: StickerPack): Boolean =
        oldItem.packInfo.id == newItem.packInfo.id

    override fun areContentsTheSame(oldItem: StickerPack, newItem: StickerPack): Boolean =
        oldItem == newItem
}
