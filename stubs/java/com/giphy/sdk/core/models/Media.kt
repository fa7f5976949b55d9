// Stand-in for the Giphy SDK's media model (not served by any registry): only the members the app
// reads, filled from the stand-in server's JSON.
package com.giphy.sdk.core.models

data class Image(val mediaId: String?, val gifUrl: String?, val gifSize: Int)

data class Images(
    val downsized: Image? = null,
    val downsizedSmall: Image? = null,
    val downsizedLarge: Image? = null,
    val downsizedStill: Image? = null
)

data class BottleData(val tid: String?, val tags: List<String>?)

data class Media(
    val id: String,
    val title: String? = null,
    val url: String? = null,
    val images: Images = Images(),
    val embedUrl: String? = null,
    val bitlyUrl: String? = null,
    val bitlyGifUrl: String? = null,
    val contentUrl: String? = null,
    val createDate: String? = null,
    val importDate: String? = null,
    val updateDate: String? = null,
    val bottleData: BottleData? = null,
    val source: String? = null,
    val sourceTld: String? = null,
    val sourcePostUrl: String? = null
)
