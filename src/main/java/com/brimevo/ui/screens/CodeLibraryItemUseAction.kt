package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.CodeLibraryItem

/**
 * Binds a use-content callback to one item as a no-argument function that passes that item when
 * invoked.
 */
internal class CodeLibraryItemUseAction(
    private val onUseContent: (CodeLibraryItem) -> Unit,
    private val item: CodeLibraryItem,
) : Function0<Unit> {
    override fun invoke() {
        onUseContent(item)
    }
}
