/*
 * Base ListAdapter that keeps one item click callback for subclasses and hands the creation of
 * view holders to createViewHolder, with an inflater built from the parent's context.
 */
package app.sticker.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

abstract class ClickableListAdapter<T, VH : ClickableViewHolder<T>>(
    callback: DiffUtil.ItemCallback<T>,
    protected val clicker: (T) -> Unit
) : ListAdapter<T, VH>(callback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = parent.context.let(LayoutInflater::from)
        return createViewHolder(inflater, parent, viewType)
    }

    abstract fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VH
}
