/*
 * Each call starts a coroutine in the given scope, so invoke returns before the storage delete
 * finishes.
 */
package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.CodeLibraryItem
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Deletes a code library item from storage.
 */
internal class DeleteLibraryItemHandler(
    private val scope: CoroutineScope,
    private val storage: HtmlCodingStorage,
) : Function1<CodeLibraryItem, Unit> {
    override fun invoke(item: CodeLibraryItem) {
        scope.launch {
                // Only the item's id is passed to storage, so the other fields of the item play no
                // part.
                storage.deleteCodeLibraryItem(item.id)
            }

    }
}
