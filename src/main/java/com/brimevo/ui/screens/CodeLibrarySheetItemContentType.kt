package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.CodeLibraryItem

/**
 * Turns an item-based content-type function into an index-based one, looking the item up in items;
 * index must be in range.
 */
internal class CodeLibrarySheetItemContentType(
    private val contentType: (CodeLibraryItem) -> Any?,
    private val items: List<CodeLibraryItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
