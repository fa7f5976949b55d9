/*
 * Shows WatermarkStyle drawables as a single-selection list. A tap reports the style, marks only
 * the tapped position as selected in the current list and redraws every row so each shows its
 * selected state.
 */
package app.watermark.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.watermark.R
import app.watermark.model.WatermarkStyle

internal class ColorAdapter(private val onItemClick: (WatermarkStyle) -> Unit) :
  ListAdapter<WatermarkStyle, ColorViewHolder>(ColorDiffCallback()) {

  @SuppressLint("NotifyDataSetChanged")
  override fun onBindViewHolder(
    holder: ColorViewHolder,
    position: Int
  ) {
    val data = getItem(position)
    holder.itemView.setOnClickListener {
      onItemClick(data)
      // The selection flags are changed in place on the items, and position is the value captured
      // when the row was bound.
      currentList.forEachIndexed { index, item ->
        item.selected = index == position
      }
      // Every row is rebound so that the previously selected row also clears its state.
      notifyDataSetChanged()
    }
    holder.imageView.setImageResource(data.drawable)
    holder.imageView.setSelected(data.selected)
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ColorViewHolder {
    return ColorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.text_watermark_color_item, parent, false))
  }
}
