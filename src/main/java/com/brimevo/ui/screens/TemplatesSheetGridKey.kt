package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.StyleTemplate

/** Capture a key lambda and the items it indexes into. */
internal class TemplatesSheetGridKey(
    private val key: (StyleTemplate) -> Any,
    private val items: List<StyleTemplate>,
) : (Int) -> Any {
    /**
     * The index must lie within items, or the list lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
