package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.GalleryItem

internal class CreateGalleryDeleteSelected(
    private val galleryItems: MutableState<List<GalleryItem>>,
    private val selectedItems: MutableState<Set<String>>,
    private val isSelectionMode: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // Must run before the selection is cleared, since the filter reads selectedItems;
        // reversed, nothing would be removed.
        galleryItems.value = galleryItems.value.filter { it.id !in selectedItems.value }
        selectedItems.value = emptySet()
        isSelectionMode.value = false
    }
}
