package com.brimevo.ui.components

internal fun ItemsIndexedContentType(
    items: List<String>,
    index: Int
): Any? {
    // The item is still read so an out-of-range index fails here
    items[index]
    // Every row gets the same null content type, so rows are interchangeable for reuse.
    return null
}
