/*
 * Maps an index to the content type of the item there.
 */
package com.brimevo.ui.screens

class ToolResultItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
