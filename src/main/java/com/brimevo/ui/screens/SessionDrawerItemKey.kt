/*
 * Turns a per-item key function into an index-based one by looking up items[index].
 */
package com.brimevo.ui.screens

internal class SessionDrawerItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
