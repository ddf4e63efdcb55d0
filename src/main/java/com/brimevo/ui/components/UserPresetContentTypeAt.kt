/*
 * Turns a per-preset contentType function into an index-based one by looking up items[index]. An
 * index outside the list throws.
 */
package com.brimevo.ui.components

import com.brimevo.core.extension.ModulePreset

/**
 * 第二组预设 items：按索引取预设并交给 contentType 函数
 */
internal class UserPresetContentTypeAt(
    private val contentType: (ModulePreset) -> Any?,
    private val items: List<ModulePreset>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items.get(index))
    }
}
