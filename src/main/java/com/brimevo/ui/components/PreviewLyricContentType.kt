/*
 * Gives each preview row a null content type, so all rows share one type.
 */
package com.brimevo.ui.components

/**
 * 歌词 LazyColumn contentType lambda
 */
class PreviewLyricContentType(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
