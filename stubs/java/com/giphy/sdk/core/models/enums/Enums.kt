// Stand-in for the Giphy SDK's enums (not served by any registry): the media types with the path
// segment each is asked for under, the ratings, and the renditions the grid can show.
package com.giphy.sdk.core.models.enums

enum class MediaType(val path: String) { gif("gifs"), sticker("stickers"), text("text"), emoji("emoji") }

enum class RatingType { pg13, r }

enum class RenditionType { downsized, downsizedSmall }
