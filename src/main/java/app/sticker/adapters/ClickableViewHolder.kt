/*
 * Base holder whose bind points the row click at the newly bound item before the subclass fills
 * the view in onBind.
 */
package app.sticker.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ClickableViewHolder<T>(view: View, private val clicker: (T) -> Unit) :
    RecyclerView.ViewHolder(view) {
    fun bind(item: T) {
        itemView.setOnClickListener { clicker(item) }
        onBind(item)
    }

    protected abstract fun onBind(item: T)
}
