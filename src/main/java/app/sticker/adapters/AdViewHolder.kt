/*
 * Empty holder for ad cards; MixedStickerPackAdapter fills its view while binding.
 */
package app.sticker.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AdViewHolder(view: View) : RecyclerView.ViewHolder(view)
