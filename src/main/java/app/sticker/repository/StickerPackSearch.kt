package app.sticker.repository

import androidx.lifecycle.LiveData
import app.sticker.api.Api
import app.sticker.api.ApiResponse

object StickerPackSearch {
  /**
   * The animated flag is sent as "1" or "0", and version as text.
   */
  fun search(packageName: String, channel: String, version: Long, language: String, animated: Boolean): LiveData<ApiResponse<String>> =
    Api.factory
      .fetchInit(packageName, channel, version.toString(), language, if (animated) "1" else "0")
}
