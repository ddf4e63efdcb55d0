package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.CodeLibraryItem

/**
 * Binds a delete callback to one item as a no-argument function that passes that item when
 * invoked.
 */
internal class CodeLibraryItemDeleteAction(
    private val onDelete: (CodeLibraryItem) -> Unit,
    private val item: CodeLibraryItem,
) : Function0<Unit> {
    override fun invoke() {
        onDelete(item)
    }
}
