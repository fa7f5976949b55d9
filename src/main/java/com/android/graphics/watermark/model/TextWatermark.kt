/*
 * Carries the layout values for a text watermark and passes them to the editor as a Parcelable of
 * sixteen ints. Every field defaults to 0, which the editor takes as keeping the layout's size for
 * widths and heights and as hiding the image for imageResId. The setter methods each write one
 * field, except setPadding, which writes all four label paddings, and six that write nothing.
 * writeToParcel and CREATOR must stay in step so each int lands back in its own field.
 */
package com.android.graphics.watermark.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The textSize property already generates a JVM setTextSize(int), so the explicit setTextSize
 * method below is renamed applyTextSize for Java callers to avoid a signature clash.
 */
class TextWatermark(
    override val icon: Int,
    var imageResId: Int = 0,
    var imageWidth: Int = 0,
    var imageHeight: Int = 0,
    var imagePaddingTop: Int = 0,
    var imagePaddingBottom: Int = 0,
    var backgroundResId: Int = 0,
    var labelWidth: Int = 0,
    var labelHeight: Int = 0,
    var textSize: Int = 0,
    var marginStart: Int = 0,
    var topMargin: Int = 0,
    var labelPaddingLeft: Int = 0,
    var labelPaddingTop: Int = 0,
    var labelPaddingRight: Int = 0,
    var labelPaddingBottom: Int = 0,
) : Watermark(icon) {

    // The preset setters of WatermarkPanel, on the fields the editor lays out.
    @JvmName("applyTextSize")
    fun setTextSize(value: Int) { textSize = value }
    /**
     * setLeft and setTop write label margins, which the editor applies as marginStart and
     * topMargin in pixels.
     */
    fun setLeft(value: Int) { marginStart = value }
    fun setTop(value: Int) { topMargin = value }
    /**
     * A width or height of 0 leaves the editor's layout size in place, since it applies only
     * positive values.
     */
    fun setWidth(value: Int) { labelWidth = value }
    fun setHeight(value: Int) { labelHeight = value }
    /**
     * One value for all four sides: setPadding(8) makes the editor call setPadding(8, 8, 8, 8) on
     * the label.
     */
    fun setPadding(value: Int) {
        labelPaddingLeft = value; labelPaddingTop = value; labelPaddingRight = value; labelPaddingBottom = value
    }
    /**
     * setFont sets the label background, setFontF the image resource and setFontHeight the image
     * height.
     */
    fun setFont(resId: Int) { backgroundResId = resId }
    fun setFontF(resId: Int) { imageResId = resId }
    fun setFontHeight(value: Int) { imageHeight = value }

    // Stroke, arc and text box values have no field here: the editor draws plain label text.
    fun setTextStrokeWidth(value: Int) {}
    fun setRadius(value: Int) {}
    fun setAngle(value: Int) {}
    fun setPlaceholderWidth(value: Int) {}
    fun setTextWidth(value: Int) {}
    fun setTextHeight(value: Int) {}

    /**
     * The field order here is the parcel format. createFromParcel must read the same ints in the
     * same order, after the icon int written by super. A new field goes at the same position in
     * both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parcel therefore starts with icon, followed by the fifteen ints below.
        super.writeToParcel(dest, flags)

        dest.writeInt(imageResId)
        dest.writeInt(imageWidth)
        dest.writeInt(imageHeight)
        dest.writeInt(imagePaddingTop)
        dest.writeInt(imagePaddingBottom)

        dest.writeInt(backgroundResId)
        dest.writeInt(labelWidth)
        dest.writeInt(labelHeight)

        dest.writeInt(textSize)

        dest.writeInt(marginStart)
        dest.writeInt(topMargin)

        dest.writeInt(labelPaddingLeft)
        dest.writeInt(labelPaddingTop)
        dest.writeInt(labelPaddingRight)
        dest.writeInt(labelPaddingBottom)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextWatermark> {
            override fun createFromParcel(source: Parcel): TextWatermark {

                // Icon is read here, not by Watermark, because it is the first int that
                // super.writeToParcel wrote.
                val icon: Int = source.readInt()
                // Each readInt takes the next int, so one read too few or too many shifts every
                // later field.
                val imageResId: Int = source.readInt()
                val imageWidth: Int = source.readInt()
                val imageHeight: Int = source.readInt()
                val imagePaddingTop: Int = source.readInt()
                val imagePaddingBottom: Int = source.readInt()

                val backgroundResId: Int = source.readInt()
                val labelWidth: Int = source.readInt()
                val labelHeight: Int = source.readInt()
                val textSize: Int = source.readInt()

                val marginStart: Int = source.readInt()
                val topMargin: Int = source.readInt()

                val labelPaddingLeft: Int = source.readInt()
                val labelPaddingTop: Int = source.readInt()
                val labelPaddingRight: Int = source.readInt()
                val labelPaddingBottom: Int = source.readInt()

                // Named arguments tie each read value to its field, since all sixteen constructor
                // parameters are Ints and a swap would still compile.
                return TextWatermark(
                    icon = icon,
                    imageResId = imageResId,
                    imageWidth = imageWidth,
                    imageHeight = imageHeight,
                    imagePaddingTop = imagePaddingTop,
                    imagePaddingBottom = imagePaddingBottom,
                    backgroundResId = backgroundResId,
                    labelWidth = labelWidth,
                    labelHeight = labelHeight,
                    textSize = textSize,
                    marginStart = marginStart,
                    topMargin = topMargin,
                    labelPaddingLeft = labelPaddingLeft,
                    labelPaddingTop = labelPaddingTop,
                    labelPaddingRight = labelPaddingRight,
                    labelPaddingBottom = labelPaddingBottom
                )
            }

            override fun newArray(size: Int): Array<TextWatermark?> = arrayOfNulls(size)
        }
    }
}
