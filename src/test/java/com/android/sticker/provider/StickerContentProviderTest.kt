/*
 * Exercises the app's sticker content provider through the authority "<package>.sticker.provider"
 * under a plain Application, so no Koin or backend is involved. One pack with one sticker is
 * created through StickerPacksRepository. The metadata, stickers and stickers_asset URIs are then
 * read back through the ContentResolver: rows, columns, the raw file bytes and the refusal of a
 * path leaving the pack. resetStickerDatabase runs after each test so that the database singleton
 * does not carry over.
 */
package com.android.sticker.provider

import android.app.Application
import android.graphics.Color
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.test.core.app.ApplicationProvider
import app.sticker.repository.StickerPacksRepository
import app.sticker.vm.resetStickerDatabase
import app.sticker.vm.stickerFile
import com.android.sticker.data.local.StickerDatabase
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerContentProviderTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Every URI below is built on this authority; the resolver finds the provider only if the
     * manifest declares it under this name.
     */
    private val base = "content://${app.packageName}.sticker.provider"

    @After
    fun closeDatabase() = resetStickerDatabase(app)

    @Test
    fun servesPacksStickersAndFilesFromTheManifestProvider() {
        val dao = StickerDatabase.getDatabase(app).getStickerDao()
        val repository = StickerPacksRepository(dao)
        val sticker = stickerFile(app, "s1", Color.RED, 1)
        // runBlocking waits for the suspending repository calls, so the pack and its sticker exist
        // before any query; single() fails if the database holds anything but this one pack.
        val id = runBlocking {
            repository.createStickerPackInfo("Cats", "Alice", "market-url", false)
            val pack = dao.getAllPacks().single()
            repository.addStickerToPack(app, sticker, pack)
            pack.packInfo.id
        }
        val resolver = app.contentResolver
        // The all-packs URI and the single-pack URI must each give exactly one row, the same pack,
        // when the database holds one pack.
        for (uri in listOf("$base/metadata", "$base/metadata/$id")) {
            resolver.query(Uri.parse(uri), null, null, null, null)!!.use { c ->
                assertEquals(1, c.count)
                c.moveToFirst()
                assertEquals(id, c.getString(c.getColumnIndexOrThrow("sticker_pack_identifier")))
                assertEquals("Cats", c.getString(c.getColumnIndexOrThrow("sticker_pack_name")))
                assertEquals("Alice", c.getString(c.getColumnIndexOrThrow("sticker_pack_publisher")))
                // The icon column holds only the cover's file name, not its path.
                assertEquals(File(dao.getPack(id)!!.packInfo.cover).name, c.getString(c.getColumnIndexOrThrow("sticker_pack_icon")))
                assertEquals("market-url", c.getString(c.getColumnIndexOrThrow("android_play_store_link")))
                // Pack flags come back as integer columns: 1 for the cache column and 0 for
                // animated.
                assertEquals(1, c.getInt(c.getColumnIndexOrThrow("whatsapp_will_not_cache_stickers")))
                assertEquals(0, c.getInt(c.getColumnIndexOrThrow("animated_sticker_pack")))
            }
        }
        resolver.query(Uri.parse("$base/stickers/$id"), null, null, null, null)!!.use { c ->
            c.moveToFirst()
            // Columns are read by position: the sticker's file name, then its emoji.
            assertEquals(listOf("s1.webp", "😀"), listOf(c.getString(0), c.getString(1)))
        }
        // An unknown pack id gives a null cursor, not an empty one.
        assertNull(resolver.query(Uri.parse("$base/metadata/unknown"), null, null, null, null))

        // The asset URI is the pack id followed by the file name, and the bytes read through the
        // descriptor must equal the stored sticker file.
        resolver.openFileDescriptor(Uri.parse("$base/stickers_asset/$id/s1.webp"), "r")!!.use {
            assertArrayEquals(File(sticker.path).readBytes(), ParcelFileDescriptor.AutoCloseInputStream(it).readBytes())
        }
        // A file is written in the external files directory, outside the pack's folder. The
        // encoded "../" in the next URI names it, and the provider must answer with
        // FileNotFoundException instead of serving it.
        File(app.getExternalFilesDir(null), "secret").writeText("not a sticker")
        assertThrows(FileNotFoundException::class.java) {
            resolver.openFileDescriptor(Uri.parse("$base/stickers_asset/$id/..%2Fsecret"), "r")
        }
    }
}
