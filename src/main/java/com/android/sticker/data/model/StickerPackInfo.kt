/*
 * Stores a sticker pack's metadata as a Room row keyed by id, with most fields mutable after
 * creation. It is parcelled field by field in a fixed order, and StickerPack embeds that same
 * layout ahead of its stickers.
 */
package com.android.sticker.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class StickerPackInfo(
    @PrimaryKey
    val id: String,
    var name: String,
    var publisher: String,
    var version: String,
    var cover: String,
    var publisherEmail: String,
    var publisherWebsite: String,
    var privacyPolicyWebsite: String,
    var licenseAgreementWebsite: String,
    var avoidCache: Boolean,
    var playStoreUrl: String,
    var appStoreUrl: String,
    var animated: Boolean,
    val createTS: Long
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<StickerPackInfo> {
        /**
         * Reads nine strings from id through licenseAgreementWebsite, then avoidCache as an int,
         * the two store URLs, animated as an int and createTS as a long. This order must track
         * writeToParcel exactly, or every later field shifts.
         */
        override fun createFromParcel(parcel: Parcel) = StickerPackInfo(
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readInt() != 0, parcel.readString()!!, parcel.readString()!!,
            parcel.readInt() != 0, parcel.readLong()
        )

        override fun newArray(size: Int): Array<StickerPackInfo?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * StickerPack calls this directly, so adding or reordering a field here also moves where the
     * sticker count sits in a pack's parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(publisher)
        out.writeString(version)
        out.writeString(cover)
        out.writeString(publisherEmail)
        out.writeString(publisherWebsite)
        out.writeString(privacyPolicyWebsite)
        out.writeString(licenseAgreementWebsite)
        // Booleans are written as 1 or 0, and any nonzero value reads back as true.
        out.writeInt(if (avoidCache) 1 else 0)
        out.writeString(playStoreUrl)
        out.writeString(appStoreUrl)
        out.writeInt(if (animated) 1 else 0)
        out.writeLong(createTS)
    }
}
