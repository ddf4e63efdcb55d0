/*
 * Turns a per-item key function into an index-based lookup over a list.
 */
package com.brimevo.ui.components

private class ModuleTestDialogItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
