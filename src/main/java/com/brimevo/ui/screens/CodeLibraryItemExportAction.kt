package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.CodeLibraryItem

/**
 * Binds an export callback to one item as a no-argument function that passes that fixed item when
 * invoked.
 */
internal class CodeLibraryItemExportAction(
    private val onExportToProject: (CodeLibraryItem) -> Unit,
    private val item: CodeLibraryItem,
) : Function0<Unit> {
    override fun invoke() {
        onExportToProject(item)
    }
}
