/*
 * Pairs a drawable with a color and a mutable selected flag. Equality and hash include selected,
 * so toggling it on an instance already held in a hash set or map changes its hash.
 */
package app.watermark.model

class WatermarkStyle(val drawable: Int, val color: Int, var selected: Boolean = false) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WatermarkStyle) return false
        if (drawable != other.drawable) return false
        if (color != other.color) return false
        if (selected != other.selected) return false
        return true
    }

    /**
     * Combines the three fields with multiplier 31, with selected contributing 1 or 0.
     */
    override fun hashCode(): Int {
        var result = drawable
        result = 31 * result + color
        result = 31 * result + if (selected) 1 else 0
        return result
    }

    override fun toString(): String {
        return "TextWatermarkColor(drawable=$drawable, color=$color, selected=$selected)"
    }

}
