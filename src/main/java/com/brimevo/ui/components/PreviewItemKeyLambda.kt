/*
 * Turns a two-argument key function into an index-only lambda bound to one item list.
 */
package com.brimevo.ui.components

/**
 * 歌词 LazyColumn key lambda
 */
class PreviewItemKeyLambda(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
