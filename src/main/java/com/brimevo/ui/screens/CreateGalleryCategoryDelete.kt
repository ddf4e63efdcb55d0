/*
 * Removes a category from the category list and detaches items that pointed at it, leaving those
 * items uncategorised rather than deleting them.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.GalleryCategory
import com.brimevo.data.model.GalleryItem

internal class CreateGalleryCategoryDelete(
    private val categories: MutableState<List<GalleryCategory>>,
    private val galleryItems: MutableState<List<GalleryItem>>
) : (GalleryCategory) -> Unit {
    override fun invoke(category: GalleryCategory) {
        // Matches by id, so every entry sharing that id goes.
        categories.value = categories.value.filter { it.id != category.id }
        galleryItems.value = galleryItems.value.map { item ->
            if (item.categoryId == category.id) item.copy(categoryId = null) else item
        }
    }
}
