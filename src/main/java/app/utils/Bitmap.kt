/*
 * Produces bitmaps sized to a requested box. decodeScaledBitmap reads a file's EXIF orientation,
 * subsamples large images while decoding, then applies one matrix that scales and rotates;
 * scaleBitmap does the same scaling step on an existing bitmap without rotation. In both, a target
 * side of zero or less takes the other side's ratio, and the width ratio decides whether the image
 * shrinks to fit or grows to cover.
 */
package app.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File
import kotlin.math.ceil

/**
 * Decode this image [File] into [Bitmap] using [reqWidth] and [reqHeight] parameters.
 *
 * @receiver the image [File] to be transformed into [Bitmap].
 * @param reqWidth The requested width of bitmap.
 * @param reqHeight The requested height of bitmap.
 *
 */
fun File.decodeScaledBitmap(reqWidth: Int, reqHeight: Int): Bitmap {
    // The EXIF header is read before any decode; ExifInterface(File) throws IOException when the
    // file can't be read.
    val exif = ExifInterface(this)

    var rotateDegrees = 0f
    // Any other orientation value, including the mirrored ones, leaves rotateDegrees at 0.
    when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> rotateDegrees = 90f
        ExifInterface.ORIENTATION_ROTATE_180 -> rotateDegrees = 180f
        ExifInterface.ORIENTATION_ROTATE_270 -> rotateDegrees = 270f
    }

    // For a 90 or 270 degree orientation the stored pixels are sideways, so the target sides are
    // swapped to match them before rotation.
    val effectiveWidth = if (rotateDegrees == 90f || rotateDegrees == 270f) reqHeight else reqWidth
    val effectiveHeight = if (rotateDegrees == 90f || rotateDegrees == 270f) reqWidth else reqHeight

    var decodedBitmap: Bitmap? = null
    // Only when both sides are non-positive is the file decoded at full size with no scaling
    // target.
    if (reqWidth <= 0 && reqHeight <= 0) {
        decodedBitmap = BitmapFactory.decodeFile(absolutePath)
    } else {
        with(BitmapFactory.Options()) {
            // This config reaches only the sampled decode; the full-size decodes are called
            // without these options.
            inPreferredConfig = Bitmap.Config.RGB_565
            // The bounds-only pass fills outWidth and outHeight without allocating pixels; it must
            // be switched off before the real decode.
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(absolutePath, this)
            inJustDecodeBounds = false

            // Float division by zero does not throw, so a zero target side gives Infinity, which
            // fails the <= 1 test below, and coerceAtMost then keeps the other side's ratio.
            val scaleW =
                runCatching { outWidth.toFloat() / effectiveWidth.toFloat() }.getOrDefault(0f)
            val scaleH =
                runCatching { outHeight.toFloat() / effectiveHeight.toFloat() }.getOrDefault(0f)
            // Both ratios at most 1 means the image is no larger than the target, so it is decoded
            // whole and the matrix enlarges it.
            if (scaleW <= 1 && scaleH <= 1) {
                decodedBitmap = BitmapFactory.decodeFile(absolutePath)
            } else {
                // The smaller ratio keeps both sides at or above the target, e.g. 4000x3000 to
                // 1000x1000 gives 4 and 3, so sample size 3; the decoder may round it down to a
                // power of two.
                inSampleSize = ceil(scaleW.coerceAtMost(scaleH)).toInt()
                decodedBitmap = BitmapFactory.decodeFile(absolutePath, this)
            }
        }
    }

    with(Matrix()) {
        // decodeFile returns null for an unreadable image, so this throws NullPointerException.
        val px = decodedBitmap!!.width / 2f
        val py = decodedBitmap!!.height / 2f

        // Ratios are taken against the decoded, possibly subsampled size, so the matrix does the
        // remaining scaling: a 2000x1500 decode for a 1000x1000 target gives 0.5 and about 0.67,
        // and the smaller 0.5 yields 1000x750.
        var scaleW = effectiveWidth / decodedBitmap!!.width.toFloat()
        var scaleH = effectiveHeight / decodedBitmap!!.height.toFloat()
        // A side requested as zero or less follows the other one's ratio.
        if (scaleW <= 0) scaleW = scaleH
        if (scaleH <= 0) scaleH = scaleW

        // A width ratio below 1 shrinks by the smaller ratio to fit inside the target; otherwise
        // it grows by the larger ratio to cover it.
        postScale(
            if (scaleW < 1) scaleW.coerceAtMost(scaleH) else scaleW.coerceAtLeast(scaleH),
            if (scaleW < 1) scaleW.coerceAtMost(scaleH) else scaleW.coerceAtLeast(scaleH),
            px,
            py
        )
        // Rotates after scaling about the same centre, so the output has the requested
        // orientation.
        postRotate(rotateDegrees, px, py)
        // createBitmap sizes its result to the matrix-mapped bounds, so a 90 degree turn swaps
        // width and height; the last argument filters while scaling.
        return Bitmap.createBitmap(
            decodedBitmap!!,
            0,
            0,
            decodedBitmap!!.width,
            decodedBitmap!!.height,
            this,
            true
        )
    }
}

/**
 * Scales this [Bitmap] given [reqWidth] and [reqHeight].
 */
fun Bitmap.scaleBitmap(reqWidth: Int, reqHeight: Int): Bitmap {
    // Returns the receiver itself, not a copy, when there is no target.
    if (reqWidth <= 0 && reqHeight <= 0) {
        return this
    }

    with(Matrix()) {
        val px = width / 2f
        val py = height / 2f

        // Same rule as the decode path, without rotation: 200x100 to 400x400 gives ratios 2 and 4;
        // the width ratio is not below 1, so the larger 4 gives 800x400.
        var scaleW = reqWidth / width.toFloat()
        var scaleH = reqHeight / height.toFloat()
        // A side requested as zero or less follows the other one's ratio.
        if (scaleW <= 0) scaleW = scaleH
        if (scaleH <= 0) scaleH = scaleW

        postScale(
            if (scaleW < 1) scaleW.coerceAtMost(scaleH) else scaleW.coerceAtLeast(scaleH),
            if (scaleW < 1) scaleW.coerceAtMost(scaleH) else scaleW.coerceAtLeast(scaleH),
            px,
            py
        )
        return Bitmap.createBitmap(
            this@scaleBitmap, 0, 0, width, height, this, true
        )
    }
}
