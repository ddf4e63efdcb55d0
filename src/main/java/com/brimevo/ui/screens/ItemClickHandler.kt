/*
 * Handles a tap on a gallery item through three shared state holders: the selection-mode flag, the
 * selected ids and the item whose detail dialog is shown.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.GalleryItem

internal class ItemClickHandler(
    private val isSelectionMode: MutableState<Boolean>,
    private val selectedItems: MutableState<Set<String>>,
    private val showItemDetailDialog: MutableState<GalleryItem?>
) : (GalleryItem) -> Unit {
    override fun invoke(item: GalleryItem) {
        // In selection mode a click toggles the item; otherwise it opens the detail dialog
        if (isSelectionMode.value) {
            // Assigns a new set built with plus or minus, so the state holder sees a changed
            // value; {a,b} tapped on b gives {a}, on c gives {a,b,c}, and removing the last id
            // leaves selection mode on.
            selectedItems.value = if (selectedItems.value.contains(item.id)) {
                selectedItems.value - item.id
            } else {
                selectedItems.value + item.id
            }
        } else {
            showItemDetailDialog.value = item
        }
    }
}
