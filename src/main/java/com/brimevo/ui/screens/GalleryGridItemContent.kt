/*
 * Renders one grid cell. It looks up the item by index and marks it selected when its id is in
 * selectedItems. It then hands GalleryMediaItem click and long-press actions that update the
 * shared selection and preview state.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.brimevo.data.model.GalleryItem

internal class GalleryGridItemContent(private val items: List<GalleryItem>, private val isSelectionMode: Boolean, private val selectedItems: MutableState<Set<String>>, private val previewItem: MutableState<GalleryItem?>) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope, index: Int) {
        val item = items[index]
        val isSelected = selectedItems.value.contains(item.id)
        // Keyed on the mode as well as the item, so toggling selection mode rebuilds the action
        // instead of reusing one that captured the old mode.
        val onClick = remember(isSelectionMode, item) { GalleryItemClickAction(isSelectionMode, item, selectedItems, previewItem) }
        // Keyed only on the item, because replacing the selection does not depend on the mode.
        val onLongPress = remember(item) { GalleryItemLongPressAction(item, selectedItems) }
        GalleryMediaItem(item = item, isSelected = isSelected, isSelectionMode = isSelectionMode, onClick = onClick, onLongPress = onLongPress, modifier = with(itemScope) { Modifier.animateItemPlacement() })
    }
}
