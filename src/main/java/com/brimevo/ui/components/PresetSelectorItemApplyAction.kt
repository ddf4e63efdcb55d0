/*
 * Holds one preset and, when invoked, passes it to the apply callback, acting as a list item's
 * click handler.
 */
package com.brimevo.ui.components

import com.brimevo.core.extension.ModulePreset

/**
 * 可删除预设项的 onClick：应用该预设
 */
internal class PresetSelectorItemApplyAction(
    private val onApplyPreset: (ModulePreset) -> Unit,
    private val preset: ModulePreset,
) : Function0<Unit> {
    override fun invoke() {
        onApplyPreset(preset)
    }
}
