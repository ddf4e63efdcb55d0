/*
 * Deletes an item's media via MediaStorage, then removes its id from the shared gallery list.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.GalleryItem
import com.brimevo.util.MediaStorage

internal class ItemDeleteHandler(
    private val galleryItems: MutableState<List<GalleryItem>>
) : (GalleryItem) -> Unit {
    override fun invoke(item: GalleryItem) {
        // If this storage call throws, the list stays unchanged.
        MediaStorage.deleteGalleryMedia(item)
        galleryItems.value = galleryItems.value.filter { it.id != item.id }
    }
}
