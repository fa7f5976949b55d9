/*
 * Binds Watermark items to ImageView rows inflated from watermark_item, showing each item's icon.
 * A tap sends the row's position and item to onItemClick.
 */
package app.watermark.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.watermark.R
import com.android.graphics.watermark.model.Watermark

internal class WatermarkAdapter(
  private val onItemClick: (Int, Watermark) -> Unit
) : ListAdapter<Watermark, WatermarkViewHolder>(WatermarkDiffCallback()) {

  override fun onBindViewHolder(holder: WatermarkViewHolder, position: Int) {
    val item = getItem(position)
    // The position is captured at bind time. WatermarkPanel relies on it to treat position 0 as
    // the gallery entry.
    holder.itemView.setOnClickListener {
      onItemClick(position, item)
    }
    holder.imageView.setImageResource(item.icon)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WatermarkViewHolder {
    return WatermarkViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.watermark_item, parent, false))
  }
}
