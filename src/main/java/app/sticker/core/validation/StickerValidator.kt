/*
 * Pure checks with inclusive limits: exactly 102400 bytes passes as static, while 102401 fails.
 */
package app.sticker.core.validation

/**
 * WhatsApp's limits for one sticker file: at most 100 KB static, 500 KB animated, and an
 * animation of at most 10 seconds.
 */
object StickerValidator {
    private const val STATIC_MAX_BYTES = 100 * 1024L
    private const val ANIMATED_MAX_BYTES = 500 * 1024L
    private const val ANIMATED_MAX_DURATION_MS = 10_000L

    fun isValidSize(size: Long, animated: Boolean): Boolean =
        size <= if (animated) ANIMATED_MAX_BYTES else STATIC_MAX_BYTES

    /**
     * There is no lower bound, so zero or negative durations pass.
     */
    fun isValidDuration(duration: Long): Boolean = duration <= ANIMATED_MAX_DURATION_MS
}
