package com.brimevo.ui.components

/**
 * 第二组预设 items 的默认 contentType，始终返回 null
 */
internal object UserPresetNoContentType : Function1<Any?, Any?> {
    /**
     * The argument is ignored and null always comes back.
     */
    override fun invoke(item: Any?): Any? {
        // Returning null for every item gives this group one shared content type.
        return null
    }
}
