/*
 * Base Parcelable watermark holding only an icon resource id, written as one int; subclasses write
 * it first and append their own fields.
 */
package com.android.graphics.watermark.model

import android.os.Parcel
import android.os.Parcelable

open class Watermark(open val icon: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Subclasses call this first, so icon is always the leading int.
        dest.writeInt(icon)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Watermark> {
            // Reads only the icon, so it always builds a plain Watermark, never a subclass.
            override fun createFromParcel(parcel: Parcel): Watermark = Watermark(parcel.readInt())

            override fun newArray(size: Int): Array<Watermark?> = arrayOfNulls(size)
        }
    }
}
