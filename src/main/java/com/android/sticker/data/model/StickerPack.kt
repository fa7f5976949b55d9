/*
 * Pairs a pack's info with its sticker list for passing through a Parcel. It writes the info's
 * fields first, then a sticker count, then each sticker in turn.
 */
package com.android.sticker.data.model

import android.os.Parcel
import android.os.Parcelable

data class StickerPack(
    val packInfo: StickerPackInfo,
    val stickers: MutableList<Sticker>
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<StickerPack> {
        override fun createFromParcel(parcel: Parcel) = StickerPack(
            StickerPackInfo.createFromParcel(parcel),
            mutableListOf<Sticker>().apply {
                // The count comes before the stickers, so a value of 3 means exactly three Sticker
                // records follow.
                val size = parcel.readInt()
                repeat(size) { this.add(Sticker.createFromParcel(parcel)) }
            })

        override fun newArray(size: Int): Array<StickerPack?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes the info fields inline, with no marker, to match createFromParcel calling
        // StickerPackInfo.createFromParcel directly.
        packInfo.writeToParcel(out, flags)
        out.writeInt(stickers.size)
        stickers.forEach { sticker -> sticker.writeToParcel(out, flags) }
    }
}
