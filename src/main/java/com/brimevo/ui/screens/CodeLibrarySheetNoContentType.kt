package com.brimevo.ui.screens

// Default content type of the library list: every item has none.
internal object CodeLibrarySheetNoContentType : Function1<Any?, Nothing?> {
    /**
     * The input is ignored, and the Nothing? return type allows only null.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
