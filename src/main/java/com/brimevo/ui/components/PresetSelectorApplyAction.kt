/*
 * Binds one preset to the apply callback; invoking it forwards that same preset.
 */
package com.brimevo.ui.components

import com.brimevo.core.extension.ModulePreset

/**
 * 应用所选预设
 */
internal class PresetSelectorApplyAction(
    private val onApplyPreset: (ModulePreset) -> Unit,
    private val preset: ModulePreset,
) : Function0<Unit> {
    override fun invoke() {
        onApplyPreset(preset)
    }
}
