/*
 * Turns a per-item content-type function into the index-based form a lazy grid expects, looking
 * items up in the captured list.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.GalleryItem

internal class ItemContentTypeAt(private val contentType: (GalleryItem) -> Any?, private val items: List<GalleryItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
