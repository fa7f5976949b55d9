/*
 * Holds a row whose root view must itself be an ImageView, or the cast throws.
 */
package app.watermark.list

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

internal class WatermarkViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  val imageView: ImageView = view as ImageView
}
