/*
 * Maps a lazy list index to the key that the given function derives from the recommended browser
 * at that position.
 */
package com.brimevo.ui.screens

internal class RecommendedItemKeyLookup(
    private val key: (item: RecommendedBrowser) -> String,
    private val items: List<RecommendedBrowser>
) {
    operator fun invoke(index: Int): String = key(items[index])
}
