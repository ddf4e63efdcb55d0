/*
 * Renders one row of the code library sheet's lazy list. It looks up the item at the given
 * position and turns each per-item callback into a no-argument action for that item, so the card
 * never needs the item to call back.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.brimevo.core.ai.htmlcoding.CodeLibraryItem

@Composable
internal fun LazyItemScope.CodeLibrarySheetItemContent(
    index: Int,
    items: List<CodeLibraryItem>,
    onPreview: (CodeLibraryItem) -> Unit,
    onUseContent: (CodeLibraryItem) -> Unit,
    onExportToProject: (CodeLibraryItem) -> Unit,
    onToggleFavorite: (CodeLibraryItem) -> Unit,
    onDelete: (CodeLibraryItem) -> Unit,
) {
    // index must lie within items; otherwise the list lookup throws.
    val item = items[index]
    // A fresh action object is built for each of the five callbacks every time this function runs.
    CodeLibraryItemCard(
        item = item,
        onPreview = CodeLibraryItemPreviewAction(onPreview, item),
        onUseContent = CodeLibraryItemUseAction(onUseContent, item),
        onExportToProject = CodeLibraryItemExportAction(onExportToProject, item),
        onToggleFavorite = CodeLibraryItemFavoriteAction(onToggleFavorite, item),
        onDelete = CodeLibraryItemDeleteAction(onDelete, item)
    )
}
