/*
 * Shows one sticker image from its local file path and wires the delete button to the sticker that
 * is bound.
 */
package app.sticker.adapters

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.android.sticker.data.model.Sticker
import com.facebook.drawee.view.SimpleDraweeView
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

class StickerEditionViewHolder(
    view: View,
    val delete: (Sticker) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val image: SimpleDraweeView = view.findViewById(R.id.sticker_image)
    private val deleteButton: ImageView = view.findViewById(R.id.sticker_delete)

    fun bind(item: Sticker) {
        image.setImageURI("file://${item.path}")
        // Set again on every bind, so a recycled holder deletes the sticker it now shows, not an
        // earlier one.
        deleteButton.setOnClickListener { delete(item) }
    }
}
