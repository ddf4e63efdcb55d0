package com.brimevo.ui.components

import kotlin.jvm.internal.Lambda

/**
 * Index adapter that returns contentType(items[index]); the index must lie within items.
 */
internal class FilteredModuleContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Lambda<Any?>(1),
    (Int) -> Any? {
    /**
     * An out-of-range index throws IndexOutOfBoundsException rather than returning null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
