package com.brimevo.ui.gallery

class ThumbnailContentType(
    private val items: List<Any?>
) : Function1<Int, Any?> {
    // All thumbnails share a single (null) content type
    override fun invoke(index: Int): Any? {
        // Indexes items only for its bounds check; the value is discarded.
        items[index]
        return null
    }
}
