/*
 * Stores one sticker as a Room row keyed by id and also makes it Parcelable. writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.android.sticker.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Sticker(
    @PrimaryKey
    val id: String,
    val path: String,
    val animated: Boolean,
    val emojis: String,
    val size: Long,
    val duration: Long,
    val createTS: Long
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Sticker> {
        /**
         * Reads fields in writeToParcel's order: id, path, animated, emojis, size, duration,
         * createTS; readString()!! throws if a string comes back null.
         */
        override fun createFromParcel(parcel: Parcel) = Sticker(
            parcel.readString()!!, parcel.readString()!!,
            parcel.readInt() != 0, parcel.readString()!!,
            parcel.readLong(), parcel.readLong(), parcel.readLong()
        )

        override fun newArray(size: Int): Array<Sticker?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(path)
        // The Boolean travels as an int, 1 or 0, and any nonzero value reads back as true.
        out.writeInt(if (animated) 1 else 0)
        out.writeString(emojis)
        out.writeLong(size)
        out.writeLong(duration)
        out.writeLong(createTS)
    }
}
