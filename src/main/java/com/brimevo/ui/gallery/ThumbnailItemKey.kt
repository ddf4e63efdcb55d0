/*
 * Derives a thumbnail's list key from its index and item through a supplied function.
 */
package com.brimevo.ui.gallery

/**
 * 为缩略图列表提供 key 生成器。
 */
class ThumbnailItemKey(
    private val key: Function2<Int, Any?, Any>,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int) = key(index, items[index])
}
