/*
 * Forwards a server configuration request to Api.factory.fetchInit, converting each argument to
 * the string form the call takes, and returns its LiveData response unchanged.
 */
package app.sticker.repository

import androidx.lifecycle.LiveData
import app.sticker.api.Api
import app.sticker.api.ApiResponse

object ServerConfigurationRepository {
  /**
   * The privacy flag is sent as "1" or "0", and version as text.
   */
  fun fetchServerConfiguration(packageName: String, channel: String, version: Long, language: String, withPrivacy: Boolean): LiveData<ApiResponse<String>> =
    Api.factory
      .fetchInit(packageName, channel, version.toString(), language, if (withPrivacy) "1" else "0")
}
