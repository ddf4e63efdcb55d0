package com.brimevo.ui.screens

/* Default content type for the style list: null for every item. */
internal object TemplatesSheetListNoContentType : (Any?) -> Any? {
    /**
     * Ignores its argument, so every style gets the same null content type.
     */
    override fun invoke(item: Any?): Any? = null
}
