/*
 * Maps an item index to its lazy-list key by passing items[index] to key. The index must lie
 * within items.
 */
package com.brimevo.ui.components

import com.brimevo.core.extension.ModulePreset

/**
 * 第二组预设 items：按索引取预设并交给 key 函数
 */
internal class UserPresetKeyAt(
    private val key: (ModulePreset) -> Any,
    private val items: List<ModulePreset>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items.get(index))
    }
}
