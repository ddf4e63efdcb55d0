package com.brimevo.ui.components

import kotlin.jvm.internal.Lambda

/**
 * Index adapter that returns key(items[index]); the index must lie within items.
 */
internal class FilteredItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Lambda<Any?>(1),
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
