/*
 * Maps a lazy list index to the content type that the given function computes for the installed
 * browser at that position, which may be null.
 */
package com.brimevo.ui.screens

internal class InstalledItemTypeLookup(
    private val contentType: (item: BrowserInfo) -> Any?,
    private val items: List<BrowserInfo>
) {
    operator fun invoke(index: Int): Any? = contentType(items[index])
}
