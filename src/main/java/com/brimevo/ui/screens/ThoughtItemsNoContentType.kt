package com.brimevo.ui.screens

// Default content type for lazy items: none
object ThoughtItemsNoContentType : (Any?) -> Any? {
    /**
     * Returns null for every item, ignoring the value, so all items share one content type.
     */
    override fun invoke(input: Any?) = null
}
