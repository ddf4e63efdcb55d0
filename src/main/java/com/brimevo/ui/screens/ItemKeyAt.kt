/*
 * Maps a grid index to a key by applying key to the item at that index.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.GalleryItem

internal class ItemKeyAt(private val key: (GalleryItem) -> Any, private val items: List<GalleryItem>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
