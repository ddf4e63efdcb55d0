/*
 * Maps a list index to the caller's key, given that index and the item stored there.
 */
package com.brimevo.ui.components

private class IndexedItemKey(
    private val key: (index: Int, item: EditableLrcLine) -> Any,
    private val items: List<EditableLrcLine>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
