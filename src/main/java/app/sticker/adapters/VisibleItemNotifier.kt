/*
 * Ad callback that, when its ad loads, asks the adapter to rebind one position, but only if the
 * RecyclerView still exists and is VISIBLE.
 */
package app.sticker.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import mediation.ads.AdCallback
import java.lang.ref.WeakReference

class VisibleItemNotifier(
    view: RecyclerView,
    private val adapter: RecyclerView.Adapter<*>,
    private val position: Int
) : AdCallback() {
    /**
     * Weak, so a pending callback does not keep the list alive.
     */
    private val viewRef = WeakReference(view)
    override fun onAdLoaded() {
        viewRef.get()?.also { view ->
            if (view.visibility == View.VISIBLE)
                adapter.notifyItemChanged(position)
        }
    }
}
