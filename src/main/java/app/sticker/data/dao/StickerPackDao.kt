/*
 * Keeps stickers, packs and the cross refs linking them in step, building whole-pack operations
 * from the abstract single-table queries below. A pack is written sticker rows first, then cross
 * refs, then pack info. Deletions drop cross refs before checking which stickers are left
 * unlinked, then delete those sticker rows and return their file paths.
 */
package app.sticker.data.dao

import androidx.lifecycle.LiveData

import app.sticker.model.StickerPackCrossRef

import com.android.sticker.data.model.Sticker
import com.android.sticker.data.model.StickerPack
import com.android.sticker.data.model.StickerPackInfo

abstract class StickerPackDao {
    /**
     * Returns false, changing nothing, when the pack info is not stored. A sticker equal to one in
     * the pack replaces it in place, otherwise it is appended. An empty cover takes this sticker's
     * path.
     */
    open fun saveSticker(sticker: Sticker, pack: StickerPack): Boolean {
        // The pack info is used only as a presence check; the returned row itself is discarded.
        getPackInfo(pack.packInfo.id) ?: return false
        // indexOf compares with equals, so Sticker's equality decides which stored sticker counts
        // as the same, and only the first match is replaced.
        pack.stickers.indexOf(sticker).apply {
            if (this >= 0) {
                pack.stickers[this] = sticker
            } else {
                pack.stickers.add(sticker)
            }
        }
        if (pack.packInfo.cover.isEmpty()) {
            pack.packInfo.cover = sticker.path
        }
        // Rewrites every sticker and cross ref of the pack, not only this sticker, and the result
        // is insertPackInfo's.
        return insertPack(pack)
    }

    /**
     * All cross refs of this pack are dropped first, so getCrossRefs sees only other packs.
     * Returns paths of stickers left in no pack, or an empty list when deletePackInfo changes no
     * row.
     */
    open fun deletePack(
        pack: StickerPack
    ): List<String> {
        deleteCrossRefs(pack.packInfo.id)

        val files = mutableListOf<String>()
        pack.stickers.forEach { sticker ->
            val path = getCrossRefs(sticker.id).takeIf { it.isEmpty() }?.let {
                // The sticker row is deleted here, before deletePackInfo runs, so it stays deleted
                // even when that call changes no row and an empty list is returned.
                deleteSticker(sticker)
                sticker.path
            }
            if (path != null) {
                files.add(path)
            }
        }

        return if (deletePackInfo(pack.packInfo) > 0) {
            files
        } else {
            emptyList()
        }
    }

    /**
     * Removes each sticker's link to this pack and returns paths of stickers then linked to no
     * pack.
     */
    open fun deleteStickers(
        pack: StickerPack,
        list: List<Sticker>
    ): MutableList<String> {
        val files = mutableListOf<String>()
        list.forEach { sticker ->
            deleteCrossRef(pack.packInfo.id, sticker.id)
            // This pack's link was just removed, so an empty result means no pack refers to the
            // sticker any more.
            val path = getCrossRefs(sticker.id).takeIf { it.isEmpty() }?.let {
                deleteSticker(sticker)
                sticker.path
            }
            if (path != null) {
                files.add(path)
            }
        }
        return files
    }

    /**
     * Stickers and cross refs are written before the pack info. The result reflects only
     * insertPackInfo.
     */
    open fun insertPack(pack: StickerPack):Boolean{
        // map runs insertSticker as a side effect while building the refs, so every sticker row
        // exists before any cross ref is inserted.
        val refs = pack.stickers.map {
            insertSticker(it)
            StickerPackCrossRef(pack.packInfo.id, it.id)
        }
        refs.forEach {
            insertCrossRef(it)
        }
        // A returned id of 0 or less yields false; the results of the sticker and cross ref
        // inserts are ignored.
        return insertPackInfo(pack.packInfo) > 0
    }

    abstract fun getAllPacks(): List<StickerPack>

    abstract fun observeAllPacks(): LiveData<List<StickerPack>>

    abstract fun observePacks(animated: Boolean): LiveData<List<StickerPack>>

    abstract fun getPack(id: String): StickerPack?

    abstract fun observePack(id: String): LiveData<StickerPack?>

    abstract fun getCrossRefs(stickerId: String): List<StickerPackCrossRef>

    abstract fun getPackInfo(id: String): StickerPackInfo?

    abstract fun insertSticker(sticker: Sticker): Long

    abstract fun insertCrossRef(crossRef: StickerPackCrossRef): Long

    abstract fun insertPackInfo(packInfo: StickerPackInfo): Long

    abstract fun deletePackInfo(packInfo: StickerPackInfo): Int

    abstract fun deleteSticker(
        sticker: Sticker
    ): Int

    abstract fun updatePackInfo(packInfo: StickerPackInfo): Int

    abstract fun deleteCrossRefs(packInfoId: String): Int

    abstract fun deleteCrossRef(packInfoId: String, stickerId: String): Int
}
