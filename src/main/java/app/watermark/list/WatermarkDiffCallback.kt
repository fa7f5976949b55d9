/*
 * Watermarks with the same icon count as the same row. Its contents count as unchanged only when
 * both are the same instance, so an equal copy is rebound.
 */
package app.watermark.list

import androidx.recyclerview.widget.DiffUtil
import com.android.graphics.watermark.model.Watermark

internal class WatermarkDiffCallback : DiffUtil.ItemCallback<Watermark>() {

  override fun areItemsTheSame(
    oldItem: Watermark,
    newItem: Watermark
  ): Boolean {
    return oldItem.icon == newItem.icon
  }

  override fun areContentsTheSame(
    oldItem: Watermark,
    newItem: Watermark
  ): Boolean {
    return oldItem === newItem
  }
}
