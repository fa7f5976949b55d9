/*
 * Loads the native gif library on first use of the companion, then opens an existing file as a
 * GifInputSequence by its absolute path.
 */
package app.gif

import com.android.graphics.gif.GifInputSequence
import java.io.File

class GifLoader {

  companion object {
    init {
      System.loadLibrary("gif")
    }

    fun open(input: File): GifInputSequence {
      require(input.exists()) { "file not exists. ${input.absolutePath}" }
      return GifInputSequence(input.absolutePath)
    }
  }
}
