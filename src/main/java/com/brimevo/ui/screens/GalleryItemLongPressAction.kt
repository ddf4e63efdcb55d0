/*
 * Long-press handler that replaces the whole selection with this item's id, so {a, b} becomes {c}.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.GalleryItem

internal class GalleryItemLongPressAction(private val item: GalleryItem, private val selectedItems: MutableState<Set<String>>) : () -> Unit {
    override fun invoke() {
        selectedItems.value = setOf(item.id)
    }
}
