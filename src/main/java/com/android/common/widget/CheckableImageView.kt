/*
 * Adds a checked state to an image view. setChecked stores the flag and refreshes the drawable
 * state so selectors see state_checked. It then notifies the one registered listener.
 */
package com.android.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class CheckableImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), Checkable {
    private val checkedState = intArrayOf(android.R.attr.state_checked)
    private var checked = false
    private var notifying = false
    private var changeListener: ((CheckableImageView, Boolean) -> Unit)? = null

    fun setOnCheckedChangeListener(listener: (CheckableImageView, Boolean) -> Unit) {
        changeListener = listener
    }

    override fun isChecked() = checked
    override fun setChecked(checked: Boolean) {
        // Setting the current value again neither refreshes the drawable nor calls the listener.
        if (this.checked == checked) return
        this.checked = checked
        refreshDrawableState()

        // If the listener calls setChecked itself, the nested change is applied but not reported
        // again.
        if (notifying) return
        notifying = true
        changeListener?.invoke(this, checked)
        notifying = false
    }

    override fun toggle() = setChecked(!checked)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved for state_checked, which mergeDrawableStates fills.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (checked) ImageView.mergeDrawableStates(drawableState, checkedState)
        return drawableState
    }
}
