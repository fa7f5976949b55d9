package com.android.graphics.watermark.model

import android.os.Parcel
import android.os.Parcelable

class PictureWatermark(override val type: Int, val picture: Int = 0) : Watermark(type) {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Written after the type int from super. createFromParcel reads them in that same order.
        dest.writeInt(picture)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PictureWatermark> {
            override fun createFromParcel(source: Parcel): PictureWatermark {
                val type: Int = source.readInt()
                val picture: Int = source.readInt()
                return PictureWatermark(
                    type = type,
                    picture = picture
                )
            }

            override fun newArray(size: Int): Array<PictureWatermark?> = arrayOfNulls(size)
        }
    }
}
