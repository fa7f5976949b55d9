/*
 * Wraps the sticker DAO so the UI can observe packs as LiveData and change them from coroutines on
 * the IO dispatcher, with each change reported as a Boolean. Adding a sticker or setting a cover
 * renders the sticker's first WebP frame to a 96-pixel PNG in the app's external pictures folder
 * and stores that path on the pack info before the DAO saves it. Deleting also removes from disk
 * the files whose paths the DAO returns.
 */
package app.sticker.repository

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import androidx.lifecycle.LiveData
import app.sticker.data.dao.StickerPackDao
import app.utils.md5Hex
import com.android.sticker.data.model.Sticker
import com.android.sticker.data.model.StickerPack
import com.android.sticker.data.model.StickerPackInfo
import com.facebook.animated.webp.WebPImage
import com.facebook.imagepipeline.common.ImageDecodeOptions
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sticker的数据仓库
 *
 */
class StickerPacksRepository(
  private val stickerDao: StickerPackDao
) {

  /**
   * 表情包
   */
  val stickerPacks: LiveData<List<StickerPack>> = stickerDao.observeAllPacks()

  /**
   * 表情包
   *
   * @param id String 表情包Id
   * @return LiveData<StickerPack>
   */
  fun getStickerPack(id: String): LiveData<StickerPack?> {
    return stickerDao.observePack(id)
  }

  /**
   * 表情包
   *
   * @param animated Boolean
   * @return LiveData<List<StickerPack>>
   */
  fun getStickerPacksFiltered(animated: Boolean): LiveData<List<StickerPack>> {
    return stickerDao.observePacks(animated)
  }

  /**
   * 创建封面
   *
   * @param sticker Sticker
   * @param stickerPack StickerPack
   */
  private fun createCoverFile(
    context: Context,
    stickerPack: StickerPack,
    sticker: Sticker
  ): String {
    // The name depends only on the pack id, so every cover of a pack goes to the same file and a
    // new one overwrites the old.
    val coverFilenameExt = "${"${stickerPack.packInfo.id}_cover".md5Hex()}.png"
    val newFile = File(
      context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
      coverFilenameExt
    )

    val bitmap = Bitmap.createBitmap(
      96, 96, Bitmap.Config.ARGB_8888
    )

    // Only frame 0 is drawn, scaled to 96 by 96, so an animated sticker's cover is a still image.
    WebPImage.createFromByteArray(
      File(sticker.path).readBytes(), ImageDecodeOptions.defaults()
    ).getFrame(0).renderFrame(96, 96, bitmap)

    newFile.outputStream().use {
      bitmap.compress(
        Bitmap.CompressFormat.PNG, 100, it
      )
    }

    return newFile.absolutePath
  }

  /**
   * 设置封面地址
   *
   * @param stickerPack StickerPack
   * @param sticker StickerEntity 封面
   */
  suspend fun setStickerPackCover(
    context: Context, sticker: Sticker, stickerPack: StickerPack
  ) = withContext(Dispatchers.IO) {
    // The path stays on the pack info even if the update fails, and errors while making the file
    // are not caught here.
    stickerPack.packInfo.cover = createCoverFile(context, stickerPack, sticker)
    // Parsed as (getOrNull() ?: 0) > 0: one changed row gives true, while an exception gives 0 and
    // so false.
    runCatching {
      stickerDao.updatePackInfo(stickerPack.packInfo)
    }.getOrNull() ?: 0 > 0
  }

  /**
   * 添加表情NewSticker,根据包信息
   *
   * @param sticker Sticker
   * @param stickerPack StickerPack
   * @return Boolean
   */
  suspend fun addStickerToPack(
    context: Context, sticker: Sticker, stickerPack: StickerPack
  ) = withContext(Dispatchers.IO) {
    // One animated sticker marks the whole pack animated; a static sticker never clears the flag.
    if (sticker.animated) {
      stickerPack.packInfo.animated = true
    }

    // Only a pack with no cover takes this sticker as its cover; this call sits outside
    // runCatching, so its errors reach the caller.
    if (stickerPack.packInfo.cover.isEmpty()) {
      stickerPack.packInfo.cover = createCoverFile(context, stickerPack, sticker)
    }

    runCatching {
      stickerDao.saveSticker(sticker, stickerPack)
    }.getOrNull() ?: false
  }

  /**
   * 添加表情NewSticker,根据包id
   *
   * @param sticker StickerEntity
   * @param stickerPackId String
   * @return Boolean
   */
  suspend fun addStickerToPack(
    context: Context, sticker: Sticker, stickerPackId: String
  ) = withContext(Dispatchers.IO) {
    runCatching {
      // An unknown pack id gives false without saving, and here cover errors are caught and also
      // give false.
      stickerDao.getPack(stickerPackId)?.let {

        if (sticker.animated) {
          it.packInfo.animated = true
        }

        if (it.packInfo.cover.isEmpty()) {
          it.packInfo.cover = createCoverFile(context, it, sticker)
        }

        stickerDao.saveSticker(sticker, it)
      } ?: false
    }.getOrNull() ?: false
  }

  /**
   * 创建空Stick包
   *
   * @param name String 名字
   * @param publisher String 发行人(作者)
   * @param whatsAppStoreUrl String
   * @param animated Boolean 是否动态表情
   * @return Boolean
   */
  suspend fun createStickerPackInfo(
    name: String,
    publisher: String,
    whatsAppStoreUrl: String,
    animated: Boolean
  ) = withContext(Dispatchers.IO) {
    runCatching {
      // Adding the current time lets two packs with the same name get different ids.
      val id = "${name}_${System.currentTimeMillis()}".md5Hex()

      val rowId = stickerDao.insertPackInfo(
        StickerPackInfo(
          id, name, publisher, "1", "", "", "", "", "", true, whatsAppStoreUrl, "", animated,
          System.currentTimeMillis()
        )
      )
      rowId > 0L
    }.getOrNull() ?: false
  }

  /**
   * 删除包
   *
   * @param stickerPack StickerPack
   * @return Boolean
   */
  suspend fun deleteStickerPack(
    stickerPack: StickerPack
  ) = withContext(Dispatchers.IO) {
    runCatching {
      // A failed File.delete does not make the result false; only a thrown exception does.
      stickerDao.deletePack(stickerPack).forEach {
        File(it).delete()
      }

      File(stickerPack.packInfo.cover).delete()

    }.isSuccess
  }

  /**
   * 删除表情
   *
   * @param stickerPack StickerPack
   * @return Boolean
   */
  suspend fun deleteStickers(
    stickerPack: StickerPack, stickers: List<Sticker>
  ) = withContext(Dispatchers.IO) {
    runCatching {
      stickerDao.deleteStickers(stickerPack, stickers).forEach {
        File(it).delete()
      }
    }.isSuccess
  }

  /**
   * 更新包信息
   *
   * @param stickerPack StickerPack
   * @return Boolean
   */
  suspend fun updateStickerPackInfo(
    stickerPack: StickerPack, name: String, publisher: String
  ) = withContext(Dispatchers.IO) {
    // The new name and publisher stay on the passed object even if the DAO update fails.
    runCatching {
      stickerPack.packInfo.name = name
      stickerPack.packInfo.publisher = publisher

      stickerDao.updatePackInfo(stickerPack.packInfo)
    }.getOrNull() ?: 0 > 0
  }
}
