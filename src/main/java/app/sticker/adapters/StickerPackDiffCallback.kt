package app.sticker.adapters

import androidx.recyclerview.widget.DiffUtil
import com.android.sticker.data.model.StickerPack

class StickerPackDiffCallback : DiffUtil.ItemCallback<StickerPack>() {
    /**
     * Packs match by packInfo.identifier. Contents then fall back to equals.
     */
    override fun areItemsTheSame(oldItem: StickerPack, newItem: StickerPack): Boolean =
        oldItem.packInfo.identifier == newItem.packInfo.identifier

    override fun areContentsTheSame(oldItem: StickerPack, newItem: StickerPack): Boolean =
        oldItem == newItem
}
