/*
 * Placement for an in-memory bitmap, always created with enabled false.
 */
package app.sticker.model

import android.graphics.Bitmap

class BitmapSticker(val bitmap: Bitmap) : Placement(false)
