package com.brimevo.ui.screens

/* Default content type for the template grid: null for every item. */
internal object TemplatesSheetGridNoContentType : (Any?) -> Any? {
    /**
     * Ignores its argument, so every template gets the same null content type.
     */
    override fun invoke(item: Any?): Any? = null
}
