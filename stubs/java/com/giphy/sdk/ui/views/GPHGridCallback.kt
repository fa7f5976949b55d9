// Stand-in for the Giphy SDK's grid callback (not served by any registry).
package com.giphy.sdk.ui.views

import com.giphy.sdk.core.models.Media

interface GPHGridCallback {
    fun contentDidUpdate(resultCount: Int)
    fun didSelectMedia(media: Media)
}
