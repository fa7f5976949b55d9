/*
 * Holds a watermark with a picture resource id next to the icon, parceled as two ints: icon first
 * through Watermark, then picture.
 */
package com.android.graphics.watermark.model

import android.os.Parcel
import android.os.Parcelable

class PictureWatermark(override val icon: Int, val picture: Int = 0) : Watermark(icon) {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Written after the icon int from super. createFromParcel reads them in that same order.
        dest.writeInt(picture)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PictureWatermark> {
            // Reads icon then picture, the order writeToParcel produces; a shorter parcel shifts
            // or loses the picture value.
            override fun createFromParcel(source: Parcel): PictureWatermark {
                val icon: Int = source.readInt()
                val picture: Int = source.readInt()
                return PictureWatermark(
                    icon = icon,
                    picture = picture
                )
            }

            override fun newArray(size: Int): Array<PictureWatermark?> = arrayOfNulls(size)
        }
    }
}
