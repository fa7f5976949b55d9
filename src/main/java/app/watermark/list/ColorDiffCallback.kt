/*
 * Compares WatermarkStyle items by equals for both identity and content, so equal styles count as
 * the same, unchanged row.
 */
package app.watermark.list

import androidx.recyclerview.widget.DiffUtil
import app.watermark.model.WatermarkStyle

internal class ColorDiffCallback : DiffUtil.ItemCallback<WatermarkStyle>() {

  override fun areItemsTheSame(
    oldItem: WatermarkStyle,
    newItem: WatermarkStyle
  ): Boolean {
    return oldItem == newItem
  }

  override fun areContentsTheSame(
    oldItem: WatermarkStyle,
    newItem: WatermarkStyle
  ): Boolean {
    return oldItem == newItem
  }
}
