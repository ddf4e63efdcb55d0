/*
 * Maps a lazy list index to the content type that the given function yields for the recommended
 * browser at that position, which may be null.
 */
package com.brimevo.ui.screens

internal class RecommendedItemTypeLookup(
    private val contentType: (item: RecommendedBrowser) -> Any?,
    private val items: List<RecommendedBrowser>
) {
    operator fun invoke(index: Int): Any? = contentType(items[index])
}
