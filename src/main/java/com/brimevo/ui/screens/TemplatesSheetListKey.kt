package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.StyleReference

/** Capture a key lambda and the items it indexes into. */
internal class TemplatesSheetListKey(
    private val key: (StyleReference) -> Any,
    private val items: List<StyleReference>,
) : (Int) -> Any {
    /**
     * The index must lie within items, or the list lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
