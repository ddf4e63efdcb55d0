/*
 * Turns an index into a key by passing it, with items[index], to key.
 */
package com.brimevo.ui.components.htmlcoding

internal class ImageItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
