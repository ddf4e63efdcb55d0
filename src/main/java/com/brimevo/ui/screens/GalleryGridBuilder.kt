/*
 * Fills a lazy grid with one cell per gallery item and then a footer cell. Each cell's key comes
 * from GalleryItemKey, and every content type is null through NoContentType.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import com.brimevo.data.model.GalleryItem

internal class GalleryGridBuilder(private val galleryItems: MutableState<List<GalleryItem>>, private val isSelectionMode: Boolean, private val selectedItems: MutableState<Set<String>>, private val previewItem: MutableState<GalleryItem?>) : (LazyGridScope) -> Unit {
    override fun invoke(gridScope: LazyGridScope) {
        // The list is read once, so keys, content types and cells all index the same snapshot even
        // if galleryItems changes meanwhile.
        val items = galleryItems.value
        val itemContent = GalleryGridItemContent(items, isSelectionMode, selectedItems, previewItem)
        gridScope.items(items.size, ItemKeyAt(GalleryItemKey, items), null, ItemContentTypeAt(NoContentType, items)) { index -> itemContent(this, index) }
        // Trailing item after the media grid
        gridScope.item { GalleryGridFooter() }
    }
}
