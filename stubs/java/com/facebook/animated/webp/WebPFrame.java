// Stand-in for Fresco's com.facebook.animated.webp.WebPFrame (see WebPImage.java): draws the
// decoded frame scaled into the given bitmap with the platform canvas.
package com.facebook.animated.webp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;

public class WebPFrame implements AnimatedImageFrame {
  private final Bitmap frame;
  private final int durationMs;

  WebPFrame(Bitmap frame, int durationMs) {
    this.frame = frame;
    this.durationMs = durationMs;
  }

  @Override
  public void renderFrame(int width, int height, Bitmap bitmap) {
    new Canvas(bitmap).drawBitmap(frame, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
  }

  /**
   * Nothing is freed here; Fresco's WebPFrame releases its native frame.
   */
  @Override public void dispose() {}
  @Override public int getDurationMs() { return durationMs; }
  @Override public int getWidth() { return frame.getWidth(); }
  @Override public int getHeight() { return frame.getHeight(); }
  @Override public int getXOffset() { return 0; }
  @Override public int getYOffset() { return 0; }
}
