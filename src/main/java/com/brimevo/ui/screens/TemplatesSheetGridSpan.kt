package com.brimevo.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.brimevo.core.ai.htmlcoding.StyleTemplate

/**
 * Capture a grid-span lambda and the items it indexes into, mapping an
 * item index to the span of that item.
 */
internal class TemplatesSheetGridSpan(
    private val span: (LazyGridItemSpanScope, StyleTemplate) -> GridItemSpan,
    private val items: List<StyleTemplate>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The scope passes through unchanged, so the span lambda can read values such as maxLineSpan;
     * the index must lie within items.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
