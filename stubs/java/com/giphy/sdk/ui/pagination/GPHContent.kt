// Stand-in for the Giphy SDK's grid content (not served by any registry): which list the grid asks
// the stand-in server for, trending or a search, by media type.
package com.giphy.sdk.ui.pagination

import com.giphy.sdk.core.models.enums.MediaType
import com.giphy.sdk.core.models.enums.RatingType
import java.net.URLEncoder

class GPHContent private constructor(
    val mediaType: MediaType, val ratingType: RatingType, val searchQuery: String?
) {
    /** The path and query of one page, below the backend setting. */
    fun pagePath(offset: Int, limit: Int) = "/giphy/v1/${mediaType.path}/" +
        (searchQuery?.let { "search?q=" + URLEncoder.encode(it, "UTF-8") + "&" } ?: "trending?") +
        "rating=$ratingType&offset=$offset&limit=$limit"

    companion object {
        fun trending(mediaType: MediaType = MediaType.gif, ratingType: RatingType = RatingType.pg13) =
            GPHContent(mediaType, ratingType, null)

        fun searchQuery(search: String, mediaType: MediaType = MediaType.gif, ratingType: RatingType = RatingType.pg13) =
            GPHContent(mediaType, ratingType, search)
    }
}
