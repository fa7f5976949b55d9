/*
 * Links one pack info id to one sticker id.
 */
package app.sticker.model

data class StickerPackCrossRef(
    val packInfoId: String,
    val stickerId: String
)
