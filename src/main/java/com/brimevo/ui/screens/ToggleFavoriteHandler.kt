/*
 * Each call launches a coroutine in the given scope and returns without waiting for storage.
 */
package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.CodeLibraryItem
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Toggles the favorite flag of a code library item.
 */
internal class ToggleFavoriteHandler(
    private val scope: CoroutineScope,
    private val storage: HtmlCodingStorage,
) : Function1<CodeLibraryItem, Unit> {
    override fun invoke(item: CodeLibraryItem) {
        scope.launch {
                // Only the id is passed, so storage decides the new flag value rather than the
                // item passed in.
                storage.toggleFavorite(item.id)
            }

    }
}
