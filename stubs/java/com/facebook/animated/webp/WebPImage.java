// Stand-in for Fresco's com.facebook.animated.webp.WebPImage (animated-webp): its native decoder is
// built for Android only and cannot load here. A first-frame stand-in: it decodes with the
// platform's BitmapFactory, which gives the first frame of an animated WebP, and serves that one
// frame, at the bitmap's size, as the app's cover code and as Fresco's animated-WebP decoder.
package com.facebook.animated.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;
import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo.BlendOperation;
import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo.DisposalMethod;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.factory.AnimatedImageDecoder;
import com.facebook.imagepipeline.common.ImageDecodeOptions;

import java.nio.ByteBuffer;

public class WebPImage implements AnimatedImageDecoder, AnimatedImage {
  /**
   * One fixed duration for every frame, where Fresco's WebPImage reads each frame's duration from
   * the file.
   */
  private static final int FRAME_DURATION_MS = 100;

  private Bitmap firstFrame;

  /** Fresco creates the decoder through this constructor. */
  public WebPImage() {}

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

  @Override
  public AnimatedImage decodeFromByteBuffer(ByteBuffer byteBuffer, ImageDecodeOptions options) {
    // Fresco hands over the pooled chunk's buffer with its position at the end.
    ByteBuffer whole = byteBuffer.duplicate();
    whole.rewind();
    byte[] source = new byte[whole.remaining()];
    whole.get(source);
    return createFromByteArray(source, options);
  }

  @Override
  public AnimatedImage decodeFromNativeMemory(long nativePtr, int sizeInBytes, ImageDecodeOptions options) {
    throw new UnsupportedOperationException("images are kept in buffer memory");
  }

  /** Only frame 0 is decoded. */
  @Override
  public WebPFrame getFrame(int frameNumber) {
    if (frameNumber != 0) {
      throw new UnsupportedOperationException("only frame 0 is available");
    }
    return new WebPFrame(firstFrame, FRAME_DURATION_MS);
  }

  @Override
  public AnimatedDrawableFrameInfo getFrameInfo(int frameNumber) {
    return new AnimatedDrawableFrameInfo(frameNumber, 0, 0, getWidth(), getHeight(),
        BlendOperation.NO_BLEND, DisposalMethod.DISPOSE_DO_NOT);
  }

  /**
   * Nothing to free here, unlike the native image in Fresco.
   */
  @Override public void dispose() {}
  @Override public int getWidth() { return firstFrame.getWidth(); }
  @Override public int getHeight() { return firstFrame.getHeight(); }
  @Override public int getFrameCount() { return 1; }
  @Override public int getDuration() { return FRAME_DURATION_MS; }
  @Override public int[] getFrameDurations() { return new int[] {FRAME_DURATION_MS}; }
  /**
   * Fixed at 1 here; Fresco's WebPImage returns the loop count stored in the file.
   */
  @Override public int getLoopCount() { return 1; }
  @Override public boolean doesRenderSupportScaling() { return true; }
  @Override public int getSizeInBytes() { return firstFrame.getByteCount(); }
  @Override public Bitmap.Config getAnimatedBitmapConfig() { return firstFrame.getConfig(); }
}
