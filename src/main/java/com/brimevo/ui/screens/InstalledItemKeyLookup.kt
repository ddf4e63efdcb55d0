/*
 * Maps a lazy list index to the key that the given function derives from the installed browser at
 * that position.
 */
package com.brimevo.ui.screens

internal class InstalledItemKeyLookup(
    private val key: (item: BrowserInfo) -> String,
    private val items: List<BrowserInfo>
) {
    operator fun invoke(index: Int): String = key(items[index])
}
