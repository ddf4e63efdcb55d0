/*
 * Turns a per-item content-type function into an index lookup over items.
 */
package com.brimevo.ui.screens

class MediaGridContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
