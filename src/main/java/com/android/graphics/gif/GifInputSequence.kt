/*
 * Decodes an animated GIF through native calls and plays it on its own thread, drawing every frame
 * into one reused Bitmap. The with* methods store the loop count and listeners that the worker
 * reads while it runs. The worker loads a handle and reports size, duration and metadata. It then
 * steps through the frames, sleeping for each frame's interval, releases the handle and reports
 * completion. Every listener is called on that worker thread.
 */
package com.android.graphics.gif

import android.graphics.Bitmap
import android.os.SystemClock
import kotlin.concurrent.thread

/**
 * .gif->frames.
 * (if: [Int.MIN_VALUE] < [GifInputSequence.loopCount] < 0, loop infinity);
 *
 * @param [source] the input handed to [load].
 * @see withLoopCount (set loop-count)
 * @see withFrameListener
 * @see withFrameInfoListener
 * @see withCompletionListener
 */
class GifInputSequence constructor(private val source: String) {

    /**
     * Native decoder handle from load, passed to each other native call until release.
     */
    private var handle = 0L

    /**
     * Int.MIN_VALUE means unset, and the worker replaces it with the file's default loop count.
     */
    private var loopCount = Int.MIN_VALUE

    private var started = false

    private var stopped = true

    private val lock = Any()

    /**
     * @see withFrameListener
     */
    private var frameListener: ((GifInputSequence, Int, Bitmap, Long) -> Unit)? = null
    private var frameInfoListener: ((GifInputSequence, width: Int, height: Int, duration: Long, Map<String, String>) -> Unit)? =
        null
    private var completionListener: ((GifInputSequence) -> Unit)? = null

    private var bitmapFactory: GifInputSequence.(Int, Int) -> Bitmap = { w, h ->
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    }

    fun withLoopCount(loopCount: Int) = apply { this.loopCount = loopCount }
    fun withFrameListener(callback: (GifInputSequence, Int, Bitmap, Long) -> Unit) =
        apply { this.frameListener = callback }

    fun withFrameInfoListener(callback: (GifInputSequence, width: Int, height: Int, duration: Long, Map<String, String>) -> Unit) =
        apply { this.frameInfoListener = callback }

    fun withCompletionListener(callback: (GifInputSequence) -> Unit) =
        apply { this.completionListener = callback }

    /**
     * Decodes [source] on a new thread and plays its frames; does nothing while already started.
     */
    fun start() {
        // The check and set run under the lock, so only one concurrent caller launches a worker.
        synchronized(lock) {
            if (started) return
            started = true
        }
        stopped = false

        thread {
            handle = load(source)
            if (loopCount == Int.MIN_VALUE) {
                loopCount = getDefaultLoopCount(handle)
            }
            val width = getWidth(handle)
            val height = getHeight(handle)
            val frameCount = getFrameCount(handle)
            val metadata = getMetadata(handle)
            val duration = getDuration(handle)
            frameInfoListener?.invoke(this, width, height, duration, metadata)

            // The bitmap is allocated once per run and each frame overwrites it, so a listener
            // must copy it to keep a frame.
            val bitmap = bitmapFactory(this, width, height)
            var frameIndex = 0
            var loop = 1
            while (true) {
                // Example: loopCount 2 passes through the frames twice, since loop becomes 3 after
                // the second pass and leaves 1..2; loopCount 0 or 1 plays once.
                if (frameIndex >= frameCount) {
                    loop++
                    // a negative loop count plays forever
                    if (loopCount >= 0 && loop !in 1..loopCount) break
                    frameIndex = 0
                }
                if (stopped) break
                // updateFrame draws the frame into the bitmap and returns its delay, which is
                // slept in milliseconds after the listener is notified.
                val interval = updateFrame(handle, frameIndex, bitmap)
                frameListener?.invoke(this, frameIndex, bitmap, interval)
                frameIndex++
                // wait for delay
                SystemClock.sleep(interval)
            }
            release(handle)
            // Clearing started after release lets start() launch a new run once this one ends.
            started = false
            completionListener?.invoke(this)
        }
    }

    private external fun load(path: String): Long
    private external fun getWidth(handle: Long): Int
    private external fun getHeight(handle: Long): Int
    private external fun getDuration(handle: Long): Long
    private external fun getFrameCount(handle: Long): Int
    private external fun getDefaultLoopCount(handle: Long): Int
    private external fun getMetadata(handle: Long): Map<String, String>
    private external fun updateFrame(handle: Long, frameIndex: Int, bitmap: Bitmap): Long
    private external fun release(handle: Long)
}
