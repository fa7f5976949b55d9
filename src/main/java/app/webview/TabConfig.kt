/*
 * A LinkedHashMap keeps insertion order, so iterating tabs gives Tenor first and Giphy second, the
 * order the tabs appear in.
 */
package app.webview

import app.sticker.fragments.GiphySelectionFragment
import app.sticker.fragments.TenorSelectionFragment

/**
 * The GIF picker's tabs in order: each label with the fragment class built for it.
 */
object TabConfig {
    val tabs = linkedMapOf(
        "Tenor" to TenorSelectionFragment::class,
        "Giphy" to GiphySelectionFragment::class
    )
}
