/*
 * Lists sticker pack cards with ad cards at fixed adapter positions, so a card's position exceeds
 * its pack index by the number of ad slots before it. getItemCount and getItemViewType place the
 * ads. onBindViewHolder either maps a position back to a pack or asks MadsLog to show the slot's
 * ad, and attaching registers one VisibleItemNotifier per slot.
 */
package app.sticker.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.sticker.data.model.StickerPack
import mediation.ads.MadsLog
import java.lang.ref.WeakReference
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

class MixedStickerPackAdapter(
    activity: Activity,
    val clicker: (Int, Int, StickerPack) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val packs = mutableListOf<StickerPack>()
    /**
     * Held weakly; get() returns null once the activity is collected, and that null goes to showAd
     * as is.
     */
    private val activity = WeakReference(activity)

    // Ad placements keyed by adapter position
    private val placements = buildMap<Int, String> {
        put(0, "stk_pack_list_1")
        put(6, "stk_pack_list_2")
    }

    override fun getItemCount(): Int {
        // A slot exists once the pack count reaches its key: 0 packs give 1 item, 5 packs give 6,
        // and 6 packs give 8.
        return packs.size + placements.keys.count { packs.size >= it }
    }

    // 1 = ad card, 0 = sticker pack card
    override fun getItemViewType(position: Int): Int {
        if (placements.keys.contains(position))
            return 1
        return 0
    }

    /**
     * Pack index to adapter position; keys must be visited in ascending order, so index 5 steps to
     * 6, then to 7.
     */
    fun getAdapterPosition(position: Int): Int {
        var i = position
        placements.keys.forEach {
            if (i >= it)
                i++
        }
        return i
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPacks(list: List<StickerPack>) {
        packs.clear()
        packs.addAll(list)
        // Full refresh, because the pack count decides how many ad slots exist.
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        placements.forEach {
            MadsLog.setAdCallback(it.value, VisibleItemNotifier(recyclerView, this, it.key))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            getItemViewType(position) == 0 -> {
                // Skip the ad slots placed before this position
                var dataPosition = position
                placements.keys.forEach {
                    if (position > it)
                        dataPosition--
                }
                (holder as StickerPackCardViewHolder).bind(dataPosition, packs[dataPosition])
            }
            getItemViewType(position) == 1 -> {
                // The ad card layout's root must be a FrameLayout, or this cast throws.
                MadsLog.showAd(placements[position], activity.get(), holder.itemView as FrameLayout)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == 1) {
            val view = inflater.inflate(R.layout.sticker_pack_list_ad_card, parent, false)
            AdViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.sticker_pack_list_card, parent, false)
            StickerPackCardViewHolder(view, clicker)
        }
    }
}
