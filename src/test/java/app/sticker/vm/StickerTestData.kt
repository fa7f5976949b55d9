/*
 * Shared helpers for the Robolectric tests: one writes a one-colour sticker image, one runs the
 * main looper until an asynchronous condition holds, and one drops the sticker database singleton
 * between tests.
 */
package app.sticker.vm

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import com.android.sticker.data.local.StickerDatabase
import com.android.sticker.data.model.Sticker
import java.io.File
import org.robolectric.Shadows.shadowOf

/** A 512x512 one-colour WebP in the app's Pictures folder, where the editor saves stickers. */
fun stickerFile(context: Context, id: String, color: Int, createTS: Long): Sticker {
    val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$id.webp")
    val bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    // The file is lossless WebP at quality 100, and the Sticker records its size from
    // file.length().
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, it) }
    return Sticker(id, file.absolutePath, false, "😀", file.length(), 0, createTS)
}

/** Runs the main looper until the condition holds (work ends on Room's and the IO threads). */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        // Idling runs the queued main-thread tasks, so LiveData observers fire before each check.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // The condition is checked before the deadline, so a final pass still counts. After about
        // 10 s the loop fails instead of hanging.
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(10)
    }
}

/** The database is a process-wide singleton: without a fresh one, packs of earlier tests remain. */
fun resetStickerDatabase(context: Context) {
    StickerDatabase.getDatabase(context).close()
    // Reflection sets the private static instance field to null, so the next getDatabase call
    // builds a new database after the old one is closed.
    StickerDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}
