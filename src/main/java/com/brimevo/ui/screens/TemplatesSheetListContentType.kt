/*
 * Turns a per-reference contentType lambda into an index-based one by looking each index up in the
 * captured list.
 */
package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.StyleReference

internal class TemplatesSheetListContentType(
    private val contentType: (StyleReference) -> Any?,
    private val items: List<StyleReference>,
) : (Int) -> Any? {
    /**
     * An index outside items throws, so items must be the same list the lazy list counts.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
