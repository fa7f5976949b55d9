/*
 * Wraps a swatch item view for a RecyclerView; the cast throws ClassCastException when the item
 * root is not an ImageView.
 */
package app.watermark.list

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

internal class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  /**
   * The root of the swatch layout is the ImageView itself.
   */
  val imageView: ImageView = view as ImageView
}
