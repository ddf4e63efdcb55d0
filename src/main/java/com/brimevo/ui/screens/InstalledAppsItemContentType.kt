/*
 * Maps a list index to the content type that contentType gives the item at that index.
 */
package com.brimevo.ui.screens

class InstalledAppsItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentType(items[index])

}
