/*
 * Applies a preset by replacing the whole module selection with the preset's IDs, then shows a
 * short toast naming the preset.
 */
package com.brimevo.ui.components

import android.content.Context
import android.widget.Toast
import com.brimevo.core.extension.ModulePreset
import com.brimevo.core.i18n.Strings

/**
 * 应用预设模块后的Toast和回调
 */
internal class PresetApplied(
    private val onModuleIdsChange: (Set<String>) -> Unit,
    private val context: Context
) : (ModulePreset) -> Unit {
    override fun invoke(preset: ModulePreset) {
        // toSet drops duplicate IDs, and the previous selection is replaced, not merged.
        onModuleIdsChange(preset.moduleIds.toSet())
        Toast.makeText(context, Strings.appliedPreset + ": " + preset.name, Toast.LENGTH_SHORT).show()
    }
}
