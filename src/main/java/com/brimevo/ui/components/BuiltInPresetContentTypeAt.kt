package com.brimevo.ui.components

import com.brimevo.core.extension.ModulePreset

/**
 * 第一组预设 items：按索引取预设并交给 contentType 函数
 */
internal class BuiltInPresetContentTypeAt(
    private val contentType: (ModulePreset) -> Any?,
    private val items: List<ModulePreset>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The index is a position in items. Out-of-range indices throw IndexOutOfBoundsException.
        return contentType(items.get(index))
    }
}
