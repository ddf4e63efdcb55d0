package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.CodeLibraryItem

/**
 * Turns an item-based key function into an index-based one, looking up items[index]; an
 * out-of-range index throws.
 */
internal class CodeLibrarySheetItemKey(
    private val key: (CodeLibraryItem) -> Any,
    private val items: List<CodeLibraryItem>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
