// Stand-in for Fresco's com.facebook.animated.webp.WebPFrame (see WebPImage.java): draws the
// decoded frame scaled into the given bitmap with the platform canvas.
package com.facebook.animated.webp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class WebPFrame {
  private final Bitmap frame;

  WebPFrame(Bitmap frame) {
    this.frame = frame;
  }

  public void renderFrame(int width, int height, Bitmap bitmap) {
    new Canvas(bitmap).drawBitmap(frame, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
  }
}
