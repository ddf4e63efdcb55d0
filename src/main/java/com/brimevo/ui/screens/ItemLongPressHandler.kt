/*
 * On long press, turns selection mode on and replaces any earlier selection with just the pressed
 * item's id.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.GalleryItem

internal class ItemLongPressHandler(
    private val isSelectionMode: MutableState<Boolean>,
    private val selectedItems: MutableState<Set<String>>
) : (GalleryItem) -> Unit {
    override fun invoke(item: GalleryItem) {
        isSelectionMode.value = true
        selectedItems.value = setOf(item.id)
    }
}
