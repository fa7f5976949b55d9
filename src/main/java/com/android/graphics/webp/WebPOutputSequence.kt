package com.android.graphics.webp

import android.graphics.Bitmap

/**
 * Creates an animated WebP image from a sequence of bitmaps.
 *
 * @param outputPath The path where the animated WebP file will be saved.
 */
class WebPOutputSequence(private val outputPath: String) {


    /**
     * Zero until startEncoding stores the value returned by prepare. Every native call takes this
     * handle.
     */
    private var encoderHandle: Long = 0

    private val lock = Any()
    private var started: Boolean = false

    private var metadata: MutableMap<String, String> = mutableMapOf()

    private var mixed: Boolean = true
    private var lossless: Boolean = false

    private var quality: Float = 75f
    private var method: Int = 4
    private var filterStrength: Int = 50

    private var width: Int = 0
    private var height: Int = 0
    private var minKeyFrames: Int = -1
    private var maxKeyFrames: Int = -1
    private var loopCount: Int = 0

    private var preferSmallest: Boolean = false


    /**
     * Adds a bitmap to the animation sequence with its timestamp.
     *
     * @param frame The bitmap to add.
     * @param timestamp The timestamp at which the frame ends, in ms from the start: it is shown
     * from the previous frame's timestamp (0 for the first) until this one.
     */
    public fun enqueueFrame(frame: Bitmap, timestamp: Long) {
        // Frames passed before startEncoding, or after stopEncoding, are dropped without notice.
        // The lock waits for a startEncoding in progress, so the handle is ready.
        synchronized(lock) {
            if(!started) return

            addFrame(encoderHandle, frame, timestamp)
        }
    }


    /**
     * Sets the metadata.
     *
     * @param  metadata The map containing the metadata, e.g. XMP and ICC.
     *
     * @return The instance for chaining.
     */
    public fun withMetadata(metadata: Map<String, String>): WebPOutputSequence {
        // Replaces the whole map instead of merging, so keys from an earlier call are lost.
        this.metadata.clear()
        this.metadata.putAll(metadata)
        return this
    }

    /**
     * Sets the encoding quality.
     *
     * @param quality The quality value.
     *
     * @return The instance for chaining.
     */
    public fun withQuality(quality: Float): WebPOutputSequence {
        this.quality = quality
        return this
    }

    /**
     * Sets the output size in pixels.
     *
     * @param width The width in pixels.
     * @param height The height in pixels.
     *
     * @return The instance for chaining.
     */
    public fun withSize(width: Int, height: Int): WebPOutputSequence {
        this.width = width
        this.height = height
        return this
    }

    /**
     * Starts the encoding process.
     *
     * Only needs to be called once; further calls are ignored until
     * [stopEncoding] is called on the same instance.
     */
    public fun startEncoding() {
        if(started) return

        // The unlocked check above is only a fast path. This second check under the lock lets just
        // one caller continue, and the lock is held until the encoder has started, so frames and
        // stops from other threads wait for the handle.
        synchronized(lock) {
            if (started) return
            started = true

            // Defaults apply only when both bounds are -1: lossy gets 3 and 5, lossless gets 9 and
            // 17. This choice reads lossless before the mixed override below.
            if(minKeyFrames == -1 && maxKeyFrames == -1) {
                minKeyFrames = if(lossless) 9 else 3
                maxKeyFrames = if(lossless) 17 else 5
            }

            // mixed encoding disables lossless
            if(mixed) lossless = false

            // Settings are sent after prepare creates the handle and before start, so they apply to
            // the whole sequence.
            encoderHandle = prepare(outputPath, width, height)
            setLossless(encoderHandle, lossless)
            setQuality(encoderHandle, quality)
            setMethod(encoderHandle, method)
            setFilterStrength(encoderHandle, filterStrength)
            setMixed(encoderHandle, mixed)
            setSmallest(encoderHandle, preferSmallest)
            setKeyFrames(encoderHandle, minKeyFrames, maxKeyFrames)
            setLoopCount(encoderHandle, loopCount)

            // A missing key yields null, so absent XMP or ICC data is passed as null.
            setMetadata(encoderHandle, metadata["XMP"], metadata["ICC"])

            start(encoderHandle)
        }
    }

    /**
     * Stops the encoding process.
     *
     * Only needs to be called once; further calls are ignored.
     */
    public fun stopEncoding() {
        if(!started) return

        synchronized(lock) {
            if(!started) return

            started = false
        }

        // The flag is cleared before the native stop, so frames enqueued from here on are dropped.
        stop(encoderHandle)
    }

    private external fun prepare(outputPath: String, width: Int, height: Int): Long
    private external fun start(handle: Long)
    private external fun addFrame(handle: Long, bitmap: Bitmap, timestamp: Long)
    private external fun stop(handle: Long)

    private external fun setLossless(handle: Long, value: Boolean)
    private external fun setQuality(handle: Long, value: Float)
    private external fun setMethod(handle: Long, value: Int)
    private external fun setFilterStrength(handle: Long, value: Int)
    private external fun setMixed(handle: Long, value: Boolean)
    private external fun setSmallest(handle: Long, value: Boolean)
    private external fun setKeyFrames(handle: Long, min: Int, max: Int)
    private external fun setLoopCount(handle: Long, value: Int)
    private external fun setMetadata(handle: Long, xmp: String?, iccp: String?)


}
