/*
 * The native "webp" library loads when the companion initializes; createSequence then opens a
 * WebPOutputSequence on the file's absolute path.
 */
package app.webp

import com.android.graphics.webp.WebPOutputSequence
import java.io.File

class WebPEncoder {

    companion object Factory {
        init {
            System.loadLibrary("webp")
        }

        fun createSequence(output: File): WebPOutputSequence {
            return WebPOutputSequence(output.absolutePath)
        }
    }
}
