/*
 * Predicate that matches any code library item whose id equals the captured item's id.
 */
package com.brimevo.core.ai.htmlcoding

internal class SameCodeLibraryItemId(
    private val item: CodeLibraryItem
) : (CodeLibraryItem) -> Boolean {
    override fun invoke(it: CodeLibraryItem): Boolean {
        return it.id == item.id
    }
}
