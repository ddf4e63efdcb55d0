/*
 * Returns a null content type for every index within the items' range.
 */
package com.brimevo.ui.components

internal class IndexedItemContentType(
    private val items: List<EditableLrcLine>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].let { null }
}
