/*
 * Maps a span scope and a grid index to a span by applying span to the item at that index in the
 * captured list. An index outside the list throws.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.brimevo.data.model.GalleryItem

internal class ItemSpanAt(private val span: (LazyGridItemSpanScope, GalleryItem) -> GridItemSpan, private val items: List<GalleryItem>) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(spanScope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(spanScope, items[index])
    }
}
