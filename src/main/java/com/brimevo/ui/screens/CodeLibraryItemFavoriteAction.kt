package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.CodeLibraryItem

/**
 * Binds a favorite-toggle callback to one item as a no-argument function that passes that fixed
 * item when invoked.
 */
internal class CodeLibraryItemFavoriteAction(
    private val onToggleFavorite: (CodeLibraryItem) -> Unit,
    private val item: CodeLibraryItem,
) : Function0<Unit> {
    override fun invoke() {
        onToggleFavorite(item)
    }
}
