// Stand-in for Fresco's com.facebook.animated.webp.WebPImage (animated-webp): its native decoder is
// built for Android only and cannot load here. Only the members the app calls, decoding with the
// platform's BitmapFactory, which gives the first frame of an animated WebP.
package com.facebook.animated.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.imagepipeline.common.ImageDecodeOptions;

public class WebPImage {
  private final Bitmap firstFrame;

  private WebPImage(Bitmap firstFrame) {
    this.firstFrame = firstFrame;
  }

  public static WebPImage createFromByteArray(byte[] source, ImageDecodeOptions options) {
    Bitmap bitmap = BitmapFactory.decodeByteArray(source, 0, source.length);
    if (bitmap == null) {
      throw new IllegalArgumentException("not a decodable WebP image");
    }
    return new WebPImage(bitmap);
  }

  /** Only frame 0 is decoded. */
  public WebPFrame getFrame(int frameNumber) {
    if (frameNumber != 0) {
      throw new UnsupportedOperationException("only frame 0 is available");
    }
    return new WebPFrame(firstFrame);
  }
}
