package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.StyleTemplate

/**
 * Capture a contentType lambda and the items it indexes into.
 */
internal class TemplatesSheetGridContentType(
    private val contentType: (StyleTemplate) -> Any?,
    private val items: List<StyleTemplate>,
) : (Int) -> Any? {
    /**
     * A null result is allowed, because the content type returned may be null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
