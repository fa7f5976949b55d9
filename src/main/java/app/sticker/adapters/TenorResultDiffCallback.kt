/*
 * Matches Tenor results by id, then treats a match as unchanged only when Result's equals reports
 * the two as equal.
 */
package app.sticker.adapters

import androidx.recyclerview.widget.DiffUtil
import com.tenor.android.core.model.impl.Result

class TenorResultDiffCallback : DiffUtil.ItemCallback<Result>() {
    override fun areItemsTheSame(oldItem: Result, newItem: Result): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Result, newItem: Result): Boolean {
        return oldItem == newItem
    }
}
