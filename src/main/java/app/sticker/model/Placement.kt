/*
 * Holds mutable position, size, rotation and scale, starting at the origin with zero size and
 * scale 1.
 */
package app.sticker.model

abstract class Placement(val enabled: Boolean) {
    var x = 0f
    var y = 0f

    var width = 0
    var height = 0

    var rotation = 0f
    var scale = 1f

    override fun toString(): String {
        return "{x:$x, y:$y, width:$width, height:$height, scale:$scale, rotation:$rotation}"
    }
}
