/*
 * The selection mode is fixed when the action is built, so a new instance is needed whenever the
 * mode changes.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.GalleryItem

// Toggles the item's selection in selection mode, otherwise opens it in the preview.
internal class GalleryItemClickAction(
    private val isSelectionMode: Boolean,
    private val item: GalleryItem,
    private val selectedItems: MutableState<Set<String>>,
    private val previewItem: MutableState<GalleryItem?>,
) : () -> Unit {
    override fun invoke() {
        if (isSelectionMode) {
            // A new set is assigned so the state registers a change. For example, with selection
            // {a}, clicking a gives {} and clicking b gives {a, b}.
            selectedItems.value = if (selectedItems.value.contains(item.id)) (selectedItems.value - item.id) else (selectedItems.value + item.id)
        } else {
            previewItem.value = item
        }
    }
}
