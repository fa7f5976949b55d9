/*
 * Fills a pack card with its name, its publisher, an add-to-WhatsApp button and a row of sticker
 * previews. clicker gets 1 from the button or 0 from the card, together with the position passed
 * to bind and the pack.
 */
package app.sticker.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.service.whatsapp.WhatsAppStickerPacks
import com.android.sticker.data.model.StickerPack
import com.facebook.drawee.view.SimpleDraweeView
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

class StickerPackCardViewHolder(
    view: View,
    val clicker: (Int, Int, StickerPack) -> Unit
) : RecyclerView.ViewHolder(view) {
    private val name: TextView = view.findViewById(R.id.sticker_pack_name)
    private val publisher: TextView = view.findViewById(R.id.sticker_pack_publisher)
    private val addButton: TextView = view.findViewById(R.id.sticker_pack_add_to_whatsapp)
    private val stickerContainer: ViewGroup = view.findViewById(R.id.sticker_pack_details)

    fun bind(position: Int, item: StickerPack) {
        this.name.text = item.packInfo.name
        this.publisher.text = item.packInfo.publisher
        // Enabled only when the sticker count passes WhatsAppStickerPacks' check and the pack is
        // not already installed.
        val installable = WhatsAppStickerPacks.isStickerCountValid(item.stickers.size)
                && !WhatsAppStickerPacks.isStickerPackInstalled(itemView.context, item.packInfo.id)
        addButton.isEnabled = installable
        addButton.setOnClickListener { clicker(1, position, item) }
        itemView.setOnClickListener { clicker(0, position, item) }

        (0 until stickerContainer.childCount).forEach {
            val child = stickerContainer.getChildAt(it)
            // Child i previews sticker i; with 3 stickers and 5 children, children 3 and 4 get a
            // null path.
            val path = item.stickers.elementAtOrNull(it)?.path
            when {
                child is ImageView -> {
                    // Empty slots are cleared. A plain ImageView keeps its old image when a path
                    // exists, and children that are not ImageViews are skipped.
                    if (path.isNullOrEmpty())
                        child.setImageDrawable(null)
                    else if (child is SimpleDraweeView)
                        child.setImageURI("file://$path")
                }
            }
        }
    }
}
