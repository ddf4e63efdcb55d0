/*
 * Maps an index to the key of the item there.
 */
package com.brimevo.ui.screens

class ToolResultItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
