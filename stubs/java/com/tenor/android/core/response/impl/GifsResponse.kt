// Stand-in for the Tenor Android SDK's list answers (not served by any registry): a page of
// results and the position of the next page, empty once the list ends.
package com.tenor.android.core.response.impl

import com.tenor.android.core.model.impl.Result

open class GifsResponse(val results: List<Result>, val next: String?) {
    fun hasNext() = !next.isNullOrEmpty()
}

class TrendingGifResponse(results: List<Result>, next: String?) : GifsResponse(results, next)
