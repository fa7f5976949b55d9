/*
 * Pins the size and duration limits of a sticker: at most 100 KiB static or 500 KiB animated, and
 * at most 10 000 ms of animation; each bound is inclusive and one byte or millisecond more is
 * rejected.
 */
package app.sticker.core.validation

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StickerValidatorTest {
    @Test
    fun whatsAppSizeLimitsDependOnAnimation() {
        assertTrue(StickerValidator.isValidSize(100 * 1024L, false))
        assertFalse(StickerValidator.isValidSize(100 * 1024L + 1, false))
        assertTrue(StickerValidator.isValidSize(500 * 1024L, true))
        assertFalse(StickerValidator.isValidSize(500 * 1024L + 1, true))
    }

    @Test
    fun animationsLastAtMostTenSeconds() {
        assertTrue(StickerValidator.isValidDuration(10_000L))
        assertFalse(StickerValidator.isValidDuration(10_001L))
    }
}
