/*
 * Builds an ArrayMap presized to the pair count; for a repeated key, the later pair's value wins.
 */
package app.collections

import android.util.ArrayMap

/**
 * @see mapOf
 */
fun <K, V> pairsToMap(vararg pairs: Pair<K, V>): ArrayMap<K, V> {
    val map = ArrayMap<K, V>(pairs.size)
    for ((key, value) in pairs) {
        map[key] = value
    }
    return map
}
