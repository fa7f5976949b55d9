/*
 * Serves sticker pack metadata, per-pack sticker lists and sticker image files to other apps
 * through a read-only content provider. onCreate registers the URI routes on the shared matcher,
 * and query, getType and openFile then dispatch on the code it returns. Query results are
 * MatrixCursors built from packs read through the lazily opened StickerDatabase. openFile maps
 * trailing path segments to a file under the app's external pictures directory, and insert, update
 * and delete all throw UnsupportedOperationException.
 */
package com.android.sticker.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import app.uri.matcher
import com.android.sticker.data.local.StickerDatabase
import com.android.sticker.data.model.StickerPack
import java.io.File
import java.io.FileNotFoundException

class StickerContentProvider : ContentProvider() {
    /**
     * Same literal as the sticker_pack_authority extra set in AddStickerPackActivity.createIntent,
     * so the two have to stay equal for that extra to name this provider.
     */
    private val authority = "sticker.emoji.emoticons.maker.free.stickersforwhatsapp.sticker.provider"

    /**
     * Deferred so the database opens on first use rather than during provider creation; context!!
     * relies on the provider being attached by then.
     */
    private val databaseLazy = lazy { StickerDatabase.getDatabase(context!!) }

    override fun onCreate(): Boolean {
        // query, openFile and getType all match against the shared matcher of app.uri, so these
        // routes have to be registered on it before any call arrives.
        matcher.addURI(authority, "metadata", METADATA)
        // The * matches exactly one segment, so metadata/<packId> is the single-pack route and its
        // id is read back as the last segment.
        matcher.addURI(authority, "metadata/*", METADATA_SINGLE)
        matcher.addURI(authority, "stickers/*", STICKERS)
        // Requires exactly two segments after stickers_asset, for example
        // stickers_asset/pack1/a.webp.
        matcher.addURI(authority, "stickers_asset/*/*", STICKERS_ASSET)
        return true
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        val case = matcher.match(uri)
        // Any other code goes to ContentProvider.openFile, whose default throws
        // FileNotFoundException.
        if (case != STICKERS_ASSET && case != STICKERS_PREVIEW) {
            return super.openFile(uri, mode)
        }

        val pathSegments = uri.pathSegments
        // Guards the drop(2) below so that at least one segment is left to name the file.
        if (pathSegments.size < 3) {
            throw IllegalArgumentException("path segments should great than 3, uri is:$uri")
        }

        // The file lies below the pictures directory, named by the segments after the first two
        val start = 2
        // For stickers_asset/pack1/a.webp the segments are [stickers_asset, pack1, a.webp], so
        // path is a.webp and the pack id never becomes part of the file path.
        val path = pathSegments.drop(start).joinToString("/")
        // Yields null when there is no context; the file is opened read-only whatever mode the
        // caller passed.
        return context?.let {
            val picturesDir = it.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ParcelFileDescriptor.open(resolveInside(picturesDir, path), ParcelFileDescriptor.MODE_READ_ONLY)
        }
    }

    /**
     * Accepts a path only if its canonical form lies strictly below baseDir: a/../../x resolves
     * outside and throws FileNotFoundException, and a path resolving to baseDir itself also fails
     * because of the appended separator. A null baseDir makes the base File("") canonicalized, the
     * current working directory.
     */
    private fun resolveInside(baseDir: File?, path: String): File {
        val file = File(baseDir, path)
        val basePath = (baseDir ?: File("")).canonicalPath
        val filePath = file.canonicalPath
        if (!filePath.startsWith(basePath + File.separator)) {
            throw FileNotFoundException("File not found: $path")
        }
        return file
    }

    /**
     * Projection, selection, selection arguments and sort order are ignored; each route returns
     * its own fixed columns.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return when (matcher.match(uri)) {
            METADATA -> queryAllPacks(uri)
            METADATA_SINGLE -> queryPackMetadata(uri)
            STICKERS -> queryStickers(uri)
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    private fun queryAllPacks(uri: Uri): Cursor? {
        val stickerPacks = database.getStickerDao().getAllPacks()
        return buildMetadataCursor(uri, stickerPacks)
    }

    /**
     * Returns null rather than an empty cursor when the URI has no last segment or no pack has
     * that id.
     */
    private fun queryPackMetadata(uri: Uri): Cursor? {
        val packId = uri.lastPathSegment
        val stickerPack = packId?.let { database.getStickerDao().getPack(it) }
        return stickerPack?.let { buildMetadataCursor(uri, listOf(stickerPack)) }
    }

    private fun buildMetadataCursor(uri: Uri, stickerPacks: List<StickerPack>): Cursor? {
        // Each add below fills the column at the same position, so columns and adds have to be
        // reordered together.
        val cursor = MatrixCursor(arrayOf(
                "sticker_pack_identifier",
                "sticker_pack_name",
                "sticker_pack_publisher",
                "sticker_pack_icon",
                "android_play_store_link",
                "ios_app_download_link",
                "sticker_pack_publisher_email",
                "sticker_pack_publisher_website",
                "sticker_pack_privacy_policy_website",
                "sticker_pack_license_agreement_website",
                "image_data_version",
                "whatsapp_will_not_cache_stickers",
                "animated_sticker_pack"
        )).apply {
            stickerPacks.forEach {
                newRow().let { builder ->
                    builder.add(it.packInfo.id)
                    builder.add(it.packInfo.name)
                    builder.add(it.packInfo.publisher)
                    // Only the file name is exposed, so a cover of packs/p1/tray.png is reported
                    // as tray.png.
                    builder.add(it.packInfo.cover.substringAfterLast('/'))
                    builder.add(it.packInfo.playStoreUrl)
                    builder.add(it.packInfo.appStoreUrl)
                    builder.add(it.packInfo.publisherEmail)
                    builder.add(it.packInfo.publisherWebsite)
                    builder.add(it.packInfo.privacyPolicyWebsite)
                    builder.add(it.packInfo.licenseAgreementWebsite)

                    builder.add(it.packInfo.version)
                    // Booleans are written as the integers 1 and 0.
                    builder.add(if (it.packInfo.avoidCache) 1 else 0)
                    builder.add(if (it.packInfo.animated) 1 else 0)
                }
            }
        }
        // Ties the cursor to this URI so change notifications for it reach the cursor through the
        // content resolver.
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    private fun queryStickers(uri: Uri): Cursor? {
        val cursor = MatrixCursor(arrayOf("sticker_file_name", "sticker_emoji"))

        // A missing id or unknown pack yields null instead of an empty cursor.
        val packId = uri.lastPathSegment ?: return null

        val stickerPack = database.getStickerDao().getPack(packId) ?: return null
        for (sticker in stickerPack.stickers) {
            // Each row holds the sticker's bare file name and its emojis value.
            cursor.addRow(arrayOf(sticker.path.substringAfterLast('/'), sticker.emojis))
        }
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    override fun getType(uri: Uri) = when (matcher.match(uri)) {
        METADATA -> "vnd.android.cursor.dir/vnd.$authority.metadata"
        METADATA_SINGLE -> "vnd.android.cursor.item/vnd.$authority.metadata"
        STICKERS -> "vnd.android.cursor.dir/vnd.$authority.stickers"
        STICKERS_ASSET -> "image/webp"
        STICKERS_PREVIEW -> "image/png"
        else -> throw IllegalArgumentException("Unknown URI: $uri")
    }

    /**
     * Every access goes through databaseLazy, so the first query is the one that opens the
     * database.
     */
    private val database get() = databaseLazy.value

    /**
     * Writes are refused; this provider only reads pack data.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("Not supported.")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("Not supported.")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("Not supported.")
    }

    companion object {
        private const val METADATA = 1
        private const val METADATA_SINGLE = 2
        private const val STICKERS = 3
        private const val STICKERS_ASSET = 4
        private const val STICKERS_PREVIEW = 5
    }
}
