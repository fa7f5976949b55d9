// Stand-in for the Tenor Android SDK's result models (not served by any registry): only the
// members the app reads. Filled from the stand-in server's JSON by ApiClient's converter.
package com.tenor.android.core.model.impl

/** One rendition of a result: its file's url and pixel size. */
data class Media(val url: String?, val width: Int, val height: Int)

data class Composite(val url: String?, val width: Int, val height: Int, val duration: Double)

data class Badge(val provider: String?, val position: String?, val url: String?)

data class BadgeInfo(val badges: List<Badge>?)

/** One GIF; each entry of [medias] maps a format name (such as "GIF") to its rendition. */
data class Result(
    val id: String,
    val title: String?,
    val url: String?,
    val itemUrl: String?,
    val medias: List<Map<String, Media>>,
    val composite: Composite? = null,
    val badgeInfo: BadgeInfo? = null
)
