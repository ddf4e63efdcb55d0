package com.brimevo.ui.components

import kotlin.jvm.internal.Lambda

/**
 * Returns contentType(items[index]) for one category's modules; an index outside the list throws.
 */
internal class GroupedModuleContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Lambda<Any?>(1),
    (Int) -> Any? {
    /**
     * Null entries are passed to contentType unchanged; nothing here filters them.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
