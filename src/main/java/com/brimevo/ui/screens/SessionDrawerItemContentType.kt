/*
 * Turns a per-item content type function into an index-based one via items[index].
 */
package com.brimevo.ui.screens

internal class SessionDrawerItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
